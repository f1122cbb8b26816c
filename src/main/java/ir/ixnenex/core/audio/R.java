package ir.ixnenex.core.audio;

public final class R {
  private R() {
  }
}
