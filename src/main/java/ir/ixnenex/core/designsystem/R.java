package ir.ixnenex.core.designsystem;

/** Font resources. */
public final class R {
  private R() {}

  public static final class font {
    public static int vazirmatn_bold = 2131230720;
    public static int vazirmatn_medium = 2131230721;
    public static int vazirmatn_regular = 2131230722;

    private font() {}
  }
}
