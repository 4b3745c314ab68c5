package model;

public class ResponseData {
}
