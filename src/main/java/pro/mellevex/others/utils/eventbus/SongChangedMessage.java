package pro.mellevex.others.utils.eventbus;

/**
 * Posted when another song of the current list is chosen to play. Carries no data.
 */
public class SongChangedMessage {
}
