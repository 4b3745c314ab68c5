package model;

public class BannerEntry {
}
