package tracing;

/**
 * Thin wrapper over {@link android.os.Trace} sections.
 */
public final class TraceSections {

  private TraceSections() {
  }

  /* Ends the most recently begun trace section. */
  public static void endSection() {
    // Must run on the same thread that began the section, in reverse order of beginning.
    android.os.Trace.endSection();
  }

  /* Begins a trace section with the given name. */
  public static void beginSection(String traceName) {
    android.os.Trace.beginSection(traceName);
  }

}
