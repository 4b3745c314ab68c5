package mobilevalidate;

public class ApiResult {
}
