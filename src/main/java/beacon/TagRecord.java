package beacon;

public class TagRecord {
}
