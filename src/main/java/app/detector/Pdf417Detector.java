package app.detector;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Locates the start and stop patterns of PDF417 barcodes in a binary image.
 */
public final class Pdf417Detector {

  /**
   * Static helpers only.
   */
  private Pdf417Detector() {
  }

  /**
   * Maximum average variance for a pattern match
   */
  private static final float ERROR_RATIO_LIMIT = 0.42f;
  /**
   * Maximum number of black pixels stepped over to the left before reading a pattern
   */
  private static final int   MAX_PIXEL_DRIFT = 3;
  /**
   * Maximum column shift of a pattern between adjacent rows
   */
  private static final int MAX_PATTERN_DRIFT = 5;

  /**
   * Number of rows skipped between scans.
   */
  private static final int ROW_STEP = 5;

  /**
   * Maximum number of consecutive rows without a match while following a pattern downwards.
   */
  private static final int MAX_GAP_ROWS = 25;
  /**
   * Per-bar limit in computeVariance, as a fraction of one module's pixel width.
   */
  private static final float MAX_VARIANCE_RATIO = 0.8f;

  // Target indexes of the start and stop pattern corners in the result array
  private static final int[] START_CORNER_INDEXES = {0, 4, 1, 5};
  private static final int[] STOP_CORNER_INDEXES = {6, 2, 7, 3};

  /**
   * Module widths of the start and stop patterns.
   */
  private static final int[] START_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
  /**
   * The start pattern spans 17 modules and the stop pattern 18. computeVariance divides the pixel
   * run by these sums.
   */
  private static final int[] STOP_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};

  /**
   * Minimum height in rows of a start or stop pattern.
   */
  private static final int MIN_SPAN = 10;

  /**
   * Copies the corners top-left, top-right, bottom-left, bottom-right into dst at rowMap's
   * indexes. The result is 0/1 start left top/bottom, 4/5 start right top/bottom, 6/7 stop left
   * top/bottom and 2/3 stop right top/bottom.
   */
  private static void placeByIndex(ResultPoint[] dst, ResultPoint[] src, int[] rowMap) {
    for (int r = 0; r < rowMap.length; r++) {
      dst[rowMap[r]] = src[r];
    }
  }

  /**
   * Searches the image for PDF417 start and stop patterns. If none are found, the search is
   * repeated on a copy of the image rotated by 180 degrees.
   *
   * @param image source image to check for a 2D barcode
   * @param hints decoding hints, not used
   * @param multiple if true, keep searching for further barcodes after the first one
   * @return the searched matrix and the corner points of each barcode found
   * @throws NotFoundException if the black matrix of the image can't be obtained
   */
  public static DetectorResult detect(BinaryBitmap image,
                                             Map<DecodeHintType,?> hints,
                                             boolean multiple) throws NotFoundException {
    BitMatrix matrix = image.getBlackMatrix();

    List<ResultPoint[]> barcodeCorners = collectRowPairs(multiple, matrix);

    if (barcodeCorners.isEmpty()) {
      // Clone first so the matrix from getBlackMatrix is not rotated in place. The rotated matrix
      // is returned, so the points refer to it.
      matrix = matrix.clone();
      matrix.rotate180();
      barcodeCorners = collectRowPairs(multiple, matrix);
    }
    return new DetectorResult(matrix, barcodeCorners);
  }

  /**
   * Each hit starts the next search at its right edge on the same row. A miss moves below every
   * barcode found so far. Without multiple, the loop stops after the first hit.
   */
  private static List<ResultPoint[]> collectRowPairs(boolean multiple, BitMatrix matrix) {
    List<ResultPoint[]> barcodeCorners = new ArrayList<>();
    int nextRow = 0;
    int nextColumn = 0;
    boolean foundInRow = false;
    while (nextRow < matrix.getHeight()) {
      ResultPoint[] corners = scanRow(matrix, nextRow, nextColumn);
      // scanRowPattern sets all four corners of a pattern or none, so start top-left and stop
      // bottom-right show whether either pattern was found.
      if (corners[0] == null && corners[3] == null) {
        // A miss on the first scan, or right after another miss, ends the search.
        if (!foundInRow) {
          break;
        }
        // Continue below every barcode found so far
        foundInRow = false;
        for (ResultPoint[] found : barcodeCorners) {
          if (found[1] != null) {
            // Indexes 1 and 3 are the bottom-left of the start pattern and the bottom-right of the
            // stop pattern.
            nextRow = Math.max(nextRow, (int) found[1].getY());
          }
          if (found[3] != null) {
            nextRow = Math.max(nextRow, (int) found[3].getY());
          }
        }
        // Move down at least ROW_STEP to prevent extensive searching
        nextRow += ROW_STEP;
        nextColumn = 0;
        continue;
      }
      foundInRow = true;
      barcodeCorners.add(corners);
      if (!multiple) {
        break;
      }
      // If multiple values were requested, it's okay to increase the boundaries and repeat
      // an algorithm to detect other barcodes in the image.
      if (corners[2] != null) {
        nextColumn = (int) corners[2].getX();
        nextRow = (int) corners[2].getY();
      } else {
        nextColumn = (int) corners[4].getX();
        nextRow = (int) corners[4].getY();
      }
    }
    return barcodeCorners;
  }

  /**
   * The stop search begins at the start pattern's top-right corner, or at startRow and startColumn
   * if no start pattern was found. Returns 8 points, with unfound ones null.
   */
  private static ResultPoint[] scanRow(BitMatrix matrix,
                                       int startRow,
                                       int startColumn) {
    int height = matrix.getHeight();
    int width = matrix.getWidth();

    ResultPoint[] resultPoints = new ResultPoint[8];
    ResultPoint[] resultRange = scanRowPattern(matrix, height, width, startRow, startColumn, START_PATTERN);
    placeByIndex(resultPoints, resultRange, START_CORNER_INDEXES);
    if (resultPoints[4] != null) {
      startColumn = (int) (resultPoints[4].getX());
      startRow = (int) (resultPoints[4].getY());
    }

    resultRange = scanRowPattern(matrix, height, width, startRow, startColumn, STOP_PATTERN);
    placeByIndex(resultPoints, resultRange, STOP_CORNER_INDEXES);

    return resultPoints;
  }

  /**
   * Steps down ROW_STEP rows at a time to the first row that matches from startColumn, climbs to
   * the topmost matching row, then follows the pattern down. Returns top-left, top-right,
   * bottom-left and bottom-right, or all null when the pattern spans fewer than MIN_SPAN rows.
   */
  private static ResultPoint[] scanRowPattern(BitMatrix matrix,
                                     int height,
                                     int width,
                                     int startRow,
                                     int startColumn,
                                     int[] pattern) {
    ResultPoint[] result = new ResultPoint[4];
    int[] counters = new int[pattern.length];
    // Move down until first pattern occurrence is found
    int matchingRow = startRow;
    boolean patternFound = false;
    while (matchingRow < height) {
      int[] loc = findPatternRange(matrix, startColumn, matchingRow, width, pattern, counters);
      if (loc != null) {
        // Now continue to find multiple pattern locations adjacent to the first one
        int firstMatchingRow = matchingRow;
        // The stepped search may land below the pattern's top, so walk up one row at a time while
        // it still matches.
        while (firstMatchingRow > 0) {
          int[] previousRowLoc =
              findPatternRange(matrix, startColumn, firstMatchingRow - 1, width, pattern, counters);
          if (previousRowLoc != null) {
            firstMatchingRow--;
            loc = previousRowLoc;
          } else {
            break;
          }
        }
        matchingRow = firstMatchingRow;

        result[0] = new ResultPoint(loc[0], matchingRow);
        result[1] = new ResultPoint(loc[1], matchingRow);
        patternFound = true;
        break;
      }
      matchingRow += ROW_STEP;
    }

    // Without a match, matchingRow is already at least height, so the span check below clears the
    // result.
    int patternTop = matchingRow;
    matchingRow++;
    // Pattern found; now follow it downwards
    if (patternFound) {
      int[] lastRange = new int[] {
              (int) result[0].getX(),
              (int) result[1].getX()};
      int skippedRowCount = 0;
      while (matchingRow < height) {
        // Searching from the last left edge keeps the match on the same pattern. Each end may
        // shift at most 4 columns per row.
        int[] newRange = findPatternRange(matrix, lastRange[0], matchingRow, width, pattern, counters);
        if (newRange != null && Math.abs(lastRange[0] - newRange[0]) < MAX_PATTERN_DRIFT && Math.abs(lastRange[1] - newRange[1]) < MAX_PATTERN_DRIFT) {
          skippedRowCount = 0;
          lastRange = newRange;
        } else {
          if (skippedRowCount > MAX_GAP_ROWS) {
            break;
          } else {
            skippedRowCount++;
          }
        }
        matchingRow++;
      }
      // Steps back to the last matched row. For example, with the last match at row 100, the loop
      // breaks at row 127 after 26 misses, and 127 - 27 = 100.
      matchingRow -= skippedRowCount + 1;
      result[2] = new ResultPoint(lastRange[0], matchingRow);
      result[3] = new ResultPoint(lastRange[1], matchingRow);
    }

    // For example, a top at row 40 and a bottom at row 49 give 9, which is below MIN_SPAN, so all
    // four points are dropped.
    int matchLength = matchingRow - patternTop;
    if (matchLength < MIN_SPAN) { // Too short to be a start or stop pattern
      Arrays.fill(result, null);
    }

    return result;
  }

  /**
   * Looks for the pattern in one row of the matrix.
   *
   * @return first and last column of the match, or null if the pattern was not found
   */
  private static int[] findPatternRange(BitMatrix matrix,
                                              int startColumn,
                                              int rowNumber,
                                              int width,
                                              int[] pattern,
                                              int[] counters) {
    int patternLength = pattern.length;
    // counters is a scratch buffer reused across calls, and its length must equal pattern.length.
    Arrays.fill(counters, 0, counters.length, 0);

    // Move left over black pixels towards the start of the bar
    int patternStart = startColumn;
    int skipped = 0;
    // The pattern begins with a bar, so back up over at most MAX_PIXEL_DRIFT black pixels toward
    // its left edge, stopping at column 0.
    while (matrix.get(patternStart, rowNumber) && patternStart > 0) {
      if (skipped >= MAX_PIXEL_DRIFT) {
        break;
      }
      patternStart--;
      skipped++;
    }

    int counterPosition = 0;
    int x = patternStart;
    boolean isWhite = false;

    for (; x < width; x++) {
      // Counts pixels of the current colour. Counters alternate bar and space, starting with a
      // bar.
      if (matrix.get(x, rowNumber) != isWhite) {
        counters[counterPosition]++;
      } else {
        if (counterPosition == patternLength - 1) {
          if (computeVariance(counters, pattern) < ERROR_RATIO_LIMIT) {
            return new int[]{patternStart, x};
          }
          // Drop the first two counters, shift the rest left and clear the last two
          patternStart += counters[0] + counters[1];
          System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
          counters[counterPosition - 1] = 0;
          counters[counterPosition] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        counters[counterPosition] = 1;
        isWhite = !isWhite;
      }
    }

    // Covers a match whose last run reaches the right edge.
    if (counterPosition == patternLength - 1 && computeVariance(counters, pattern) < ERROR_RATIO_LIMIT) {
      return new int[]{patternStart, x - 1};
    }
    return null;
  }

  /**
   * Determines how closely pixelCounters resembles the pattern by summing the deviation of each
   * counter from its expected size.
   *
   * @param pixelCounters raw counters
   * @param pattern       module widths of the pattern
   * @return total deviation compared to the total number of pixels, or positive infinity if a
   *         single counter deviates too much
   */
  private static float computeVariance(int[] pixelCounters, int[] pattern) {
    int sumPixels = 0;
    int sumWidth = 0;

    int i;
    int len = pixelCounters.length;

    for (i = 0; i < len; i++) {
      sumPixels += pixelCounters[i];
      sumWidth += pattern[i];
    }

    // Fewer pixels than modules would make one module narrower than a pixel.
    if (sumPixels < sumWidth) {
      return Float.POSITIVE_INFINITY;
    }

    float unitBarWidth = (float) sumPixels / sumWidth;
    // For example, 34 pixels over the 17-module start pattern give a unit of 2.0 and an allowed
    // deviation of 1.6, so the 8-module bar must be 15 to 17 pixels wide.
    float maxIndividualVariance = MAX_VARIANCE_RATIO * unitBarWidth;
    float totalVariance = 0.0f;

    for (i = 0; i < len; i++) {
      int counter = pixelCounters[i];
      float scaledBarWidth = pattern[i] * unitBarWidth;
      float deviation = counter > scaledBarWidth ? counter - scaledBarWidth : scaledBarWidth - counter;
      if (deviation > maxIndividualVariance) {
        return Float.POSITIVE_INFINITY;
      }
      totalVariance += deviation;
    }
    // Mean deviation per pixel. Callers accept values below ERROR_RATIO_LIMIT.
    return totalVariance / sumPixels;
  }
}
