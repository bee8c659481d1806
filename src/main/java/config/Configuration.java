package config;

/**
 * Settings handed to the constraint trackers; none are read yet.
 */
public class Configuration {
}
