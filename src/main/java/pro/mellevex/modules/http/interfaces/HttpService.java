package pro.mellevex.modules.http.interfaces;

/**
 * Mark for http service classes
 */
public interface HttpService {
}
