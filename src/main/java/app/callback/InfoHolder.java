package app.callback;

import java.util.HashMap;

public class InfoHolder {

    public void setValues(HashMap<String, String> infoMap) {
        throw null;
    }

    public String getText() {
        throw null;
    }

    public int getCount() {
        throw null;
    }
}
