package ad.core.base;

// The settings of one ad network: its source name and its primary value (the app id at the network).
public class RemoteConfig {
    public String sourceName;
    public String primaryValue;

    public RemoteConfig(String sourceName, String primaryValue) {
        this.sourceName = sourceName;
        this.primaryValue = primaryValue;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }
}
