package qnapost;

/**
 * Reply of a QnA post; callers read only the envelope.
 */
public class QnaPage {
}
