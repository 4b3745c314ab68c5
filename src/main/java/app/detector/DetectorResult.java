package app.detector;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.List;

/**
 * <p>Holds the searched bit matrix and the corner points of each barcode found in it.</p>
 */
public final class DetectorResult {

  /**
   * The matrix the corner points refer to. It is rotated 180 degrees when detection needed the
   * rotated pass.
   */
  private final BitMatrix bits;
  private final List<ResultPoint[]> points;

  public DetectorResult(BitMatrix bits, List<ResultPoint[]> points) {
    this.bits = bits;
    // Stored without copying, so later changes to the caller's list show here.
    this.points = points;
  }

  /**
   * @return raw PDF417 bits
   */
  public BitMatrix getBits() {
    return bits;
  }

  /**
   * @return corner points, one array per barcode found
   */
  public List<ResultPoint[]> getPoints() {
    return points;
  }

}
