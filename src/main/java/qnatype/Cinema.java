package qnatype;

public class Cinema {
}
