package inspectkey;

public class ResultData {
}
