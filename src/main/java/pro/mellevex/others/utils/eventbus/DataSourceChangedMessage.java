package pro.mellevex.others.utils.eventbus;

/**
 * Posted when the current playlist is replaced by a new source. Carries no data.
 */
public class DataSourceChangedMessage {
}
