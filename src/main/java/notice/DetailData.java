package notice;

public class DetailData {
}
