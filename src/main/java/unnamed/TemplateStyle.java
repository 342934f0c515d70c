package unnamed;

/**
 * How TemplateView shows a native ad: the ad's button status from the ads config
 * (advbuttionCondition, 2 unless the config says otherwise) and a layout style number.
 */
public class TemplateStyle {
    private int buttonStatus = 2;
    private int layoutStyle;

    public int getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(int buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public static class Builder {
        public TemplateStyle build() {
            return new TemplateStyle();
        }
    }
}
