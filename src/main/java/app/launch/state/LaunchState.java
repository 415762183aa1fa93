package app.launch.state;

/**
 * 登录公告条目
 */
public class LaunchState {
    public String label;
    public String name;
    public String path;
    public int limit;
    // 按钮类型: 1 退出游戏, 2 下一条
    public int level;
    public int count;
    // 显示方式: 1001 只显示一次, 1002 每天一次, 1003 显示 count 次
    public int mode;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getButtonType() {
        return level;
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
