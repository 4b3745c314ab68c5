package model;

public class Pagination {
}
