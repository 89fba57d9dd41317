package pro.mellevex.others.utils.eventbus;

/**
 * Posted when songs were chosen for play now and playback should start. Carries no data.
 */
public class StartPlayNowMessage {
}
