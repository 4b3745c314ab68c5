package push;

import java.io.Serializable;

public class PushOptions implements Serializable {
}
