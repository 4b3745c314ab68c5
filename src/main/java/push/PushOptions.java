package push;

import java.io.Serializable;

/**
 * Options of a push; no member is read.
 */
public class PushOptions implements Serializable {
}
