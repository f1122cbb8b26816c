package ir.ixnenex.core.network;

public final class R {
  private R() {}
}
