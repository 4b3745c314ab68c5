package model;

public class NoticeInfo {
}
