/*
 * Mutable data holder for one notice. Its fields are public and are also exposed through getters
 * and setters, so both paths change the same state.
 */
package app.launch.state;

/**
 * 登录公告条目
 */
public class NoticeItem {
    public String label;
    public String content;
    public String title;
    public int limit;
    // 按钮类型: 1 退出游戏, 2 下一条
    public int buttonType;
    /**
     * count matters only when mode is 1003, where it bounds how many times the notice shows; this
     * class itself does not enforce that bound.
     */
    public int count;
    // 显示方式: 1001 只显示一次, 1002 每天一次, 1003 显示 count 次
    public int mode;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getButtonType() {
        return buttonType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
