package model;

public class ResponseItem {
}
