package pro.mellevex.others.utils.eventbus;

/**
 * Posted when the songs of a playlist were added, removed or changed. Carries no data.
 */
public class ListDataChangedMessage {
}
