package pro.mellevex.others.utils.eventbus;

/**
 * Posted by the play service after a song was prepared without starting, so the player screen
 * and the notification show it once. Carries no data.
 */
public class UpdateUiOnceMessage {
}
