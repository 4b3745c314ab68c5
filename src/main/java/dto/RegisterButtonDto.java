package dto;

public class RegisterButtonDto {
}
