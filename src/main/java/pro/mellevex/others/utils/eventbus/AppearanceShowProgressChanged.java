package pro.mellevex.others.utils.eventbus;

/**
 * Posted after the show-progress appearance setting is saved; the notification is rebuilt. Carries no data.
 */
public class AppearanceShowProgressChanged {
}
