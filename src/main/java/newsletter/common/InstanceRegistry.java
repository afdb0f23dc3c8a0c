package newsletter.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The shown instance of each newsletter dialog, by its class.
 */
public class InstanceRegistry {

    public static final Map<Class<?>, Object> instances = new HashMap<>();
}
