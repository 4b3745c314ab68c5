package report;

public class ReportType {
}
