package dravitia;

/**
 * The caller that every Mount call is made for.
 */
public class User {
}
