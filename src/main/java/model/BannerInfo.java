package model;

public class BannerInfo {
}
