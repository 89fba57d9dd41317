package pro.mellevex.model.viewmodels;

/**
 * Base model http parsable class
 */
public class Model {
}
