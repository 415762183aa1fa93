/*
 * Checks the app's installed configuration against an expected configuration read from a bundled
 * asset, collecting every mismatch as a text entry in a shared error list. doTask opens and
 * buffers the asset, parses it into a ManifestInfo and loads a ManifestRegistry of the package's
 * receivers, services, providers, components and meta-data. It then runs each check in turn
 * against that pair; the checks only append to the list and never stop early. reportErrors runs
 * last, logs the joined list and throws IllegalArgumentException if it holds any entry, so callers
 * see one failure naming all problems. Setup failures (missing asset, unparsable asset, no
 * registry) record a single error and report at once.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ManifestRegistry;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares the expected manifest configuration shipped in the assets with what the
 * installed package actually declares and reports every mismatch.
 */
public class ConfigVerifyTask extends SafetyTask {
    /**
     * Application context taken from the constructor, used for assets, resources and the package
     * name in every check.
     */
    private Context context;

    /**
     * Shared sink for all check methods; never cleared, so calling doTask a second time on the
     * same instance would report the first run's entries again.
     */
    private ArrayList<String> errors = new ArrayList();

    /**
     * Keeps the application context rather than the caller's, so the task holds no reference to a
     * shorter-lived context such as an Activity.
     */
    public ConfigVerifyTask(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Runs the whole verification; the order is setup, then all checks, then one report, and any
     * recorded error makes the final reportErrors throw.
     */
    @Override // com.vivo.unionsdk.utils.SafetyTask
    public void doTask() {
        InputStream inputStream = null;
        try {
            try {
                // If opening the asset throws, the exception is only logged and inputStream stays
                // null, which the next check turns into a recorded error.
                inputStream = this.context.getAssets().open(HexDecryptUtils.decrypt(new byte[]{}, 69));
            } catch (IOException e) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 181), e);
            }
            if (inputStream == null) {
                // On each early exit reportErrors is called inside the try, so the exception it
                // throws still passes through the finally that closes the stream.
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 103));
                reportErrors();
                return;
            }
            byte[] bytes;
            try {
                // The asset is read fully into memory so the parser works on an in-memory copy; a
                // read failure leaves bytes null.
                bytes = readBytes(inputStream);
            } catch (IOException e) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 81), e);
                bytes = null;
            }
            // An unreadable asset only logs and returns without adding an error or calling
            // reportErrors, so no exception is thrown on this path.
            if (bytes == null) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 105));
                return;
            }
            ManifestInfo manifestInfo = ManifestParser.parse(this.context, new ByteArrayInputStream(bytes));
            if (manifestInfo == null) {
                this.errors.add(HexDecryptUtils.decrypt(new byte[]{}, 83));
                reportErrors();
                return;
            }
            // The registry supplies the maps and meta-data bundle that every component check below
            // looks names up in; without it no comparison can run.
            ManifestRegistry registry = PackageScanner.loadPackageInfo(this.context);
            if (registry == null) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 128));
                reportErrors();
                return;
            }
            // Every check appends to errors independently, so their order only decides the order
            // of messages in the final report.
            checkReceivers(manifestInfo, registry);
            checkForbiddenProviders(manifestInfo, registry);
            checkForbiddenServices(manifestInfo, registry);
            checkRequiredComponents(manifestInfo, registry);
            checkMetaData(manifestInfo, registry);
            checkOutwardConfig();
            checkForbiddenResources(manifestInfo);
        } finally {
            // Closes the asset stream on every path, including when reportErrors throws from an
            // early exit.
            FileUtils.closeQuietly(inputStream);
        }
        reportErrors();
    }

    /**
     * Reports each listed resource name that exists in this app; getIdentifier returns 0 when no
     * resource of that name and type is found, so any positive id means the resource is present.
     */
    private void checkForbiddenResources(ManifestInfo manifestInfo) {
        ArrayList<String> forbiddenResources = manifestInfo.getForbiddenResources();
        ArrayList<String> extraResources = manifestInfo.getForbiddenExtraResources();
        ArrayList<String> otherResources = manifestInfo.getForbiddenOtherResources();
        Iterator it = forbiddenResources.iterator();
        while (it.hasNext()) {
            String resourceName = (String) it.next();
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            // Each of the three lists is looked up under its own resource type string and gets its
            // own message prefix, followed by the resource name.
            if (resources.getIdentifier(resourceName, HexDecryptUtils.decrypt(new byte[]{}, 123), packageName) > 0) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 0) + resourceName);
            }
        }
        Iterator it2 = extraResources.iterator();
        while (it2.hasNext()) {
            String resourceName = (String) it2.next();
            Resources resources2 = this.context.getResources();
            String packageName2 = this.context.getPackageName();
            if (resources2.getIdentifier(resourceName, Base64DecryptUtils.decrypt(new byte[]{}, 125), packageName2) > 0) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 192) + resourceName);
            }
        }
        Iterator it3 = otherResources.iterator();
        while (it3.hasNext()) {
            String resourceName = (String) it3.next();
            Resources resources3 = this.context.getResources();
            String packageName3 = this.context.getPackageName();
            if (resources3.getIdentifier(resourceName, Base64DecryptUtils.decrypt(new byte[]{}, 36), packageName3) > 0) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 199) + resourceName);
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true; otherwise it adds nothing. It reads a second
     * asset and requires a value nested three JSON levels deep.
     */
    private void checkOutwardConfig() {
        if (!MiitHelper.isOutward()) {
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = this.context.getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 4));
            if (inputStream == null) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 172));
                return;
            }
            // Lines are joined with no separator; this is harmless for JSON because line breaks
            // between tokens are only whitespace.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            // Each level holds the next JSON object as a string, so it is parsed again with new
            // JSONObject; an empty string at any level falls through to the error below.
            String outerJson = JsonParser.getString(new JSONObject(sb.toString()), Base64DecryptUtils.decrypt(new byte[]{}, 251));
            if (!TextUtils.isEmpty(outerJson)) {
                String innerJson = JsonParser.getString(new JSONObject(outerJson), HexDecryptUtils.decrypt(new byte[]{}, 154));
                if (!TextUtils.isEmpty(innerJson)) {
                    String configValue = JsonParser.getString(new JSONObject(innerJson), Base64DecryptUtils.decrypt(new byte[]{}, 238));
                    // The check passes only if the innermost value is non-empty and differs from
                    // one specific string; every other outcome reaches the add below.
                    if (!TextUtils.isEmpty(configValue)
                            && !configValue.equals(HexDecryptUtils.decrypt(new byte[]{}, 110))) {
                        return;
                    }
                }
            }
            this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 114));
        } catch (IOException e) {
            // An IOException records an error only if the asset could not be opened; a failure
            // while reading an already opened stream is only logged.
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 105), e);
            if (inputStream == null) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 51));
            }
        } catch (JSONException e) {
            // Malformed JSON is logged but adds no error, so this check does not fail the task on
            // a JSON parse error.
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 217), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Turns the accumulated errors into one message: it logs it at info level in every case and
     * throws IllegalArgumentException only when at least one error was recorded.
     */
    private void reportErrors() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = this.errors.iterator();
        while (it.hasNext()) {
            // Each entry is followed by the same separator string, so the last entry also ends
            // with it.
            sb.append(it.next() + HexDecryptUtils.decrypt(new byte[]{}, 69));
        }
        // With no errors, a fixed text replaces the empty body so the log line is never blank.
        if (TextUtils.isEmpty(sb.toString())) {
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 109));
        }
        String str = HexDecryptUtils.decrypt(new byte[]{}, 75) + sb + HexDecryptUtils.decrypt(new byte[]{}, 15);
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 3), str);
        if (!this.errors.isEmpty()) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 57) + sb + Base64DecryptUtils.decrypt(new byte[]{}, 125));
        }
    }

    /**
     * Required receivers must exist under the same name with an equal mode value and matching
     * intent filters; forbidden receivers must be absent from the registry's receiver map.
     */
    private void checkReceivers(ManifestInfo manifestInfo, ManifestRegistry manifestRegistry) {
        ArrayList<ReceiverInfo> requiredReceivers = manifestInfo.getRequiredReceivers();
        ArrayList<ReceiverInfo> forbiddenReceivers = manifestInfo.getForbiddenReceivers();
        Map<String, ReceiverInfo> receivers = manifestRegistry.getReceivers();
        for (ReceiverInfo receiverInfo : requiredReceivers) {
            String name = receiverInfo.getName();
            ReceiverInfo installedReceiver = receivers.get(name);
            if (installedReceiver == null) {
                this.errors.add(HexDecryptUtils.decrypt(new byte[]{}, 55) + name);
            } else if (receiverInfo.getMode() != installedReceiver.getMode()) {
                this.errors.add(HexDecryptUtils.decrypt(new byte[]{}, 110) + name);
            } else {
                checkIntentFilters(receiverInfo.getIntentFilters(), installedReceiver.getIntentFilters(), name);
            }
        }
        // Only the name is looked up; any receiver registered under a forbidden name is an error
        // regardless of its mode or filters.
        for (ReceiverInfo receiverInfo3 : forbiddenReceivers) {
            String name2 = receiverInfo3.getName();
            if (receivers.get(name2) != null) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 234) + name2);
            }
        }
    }

    /**
     * Only presence by name is checked for required components; their other attributes are not
     * compared.
     */
    private void checkRequiredComponents(ManifestInfo manifestInfo, ManifestRegistry manifestRegistry) {
        ArrayList<ComponentInfo> requiredComponents = manifestInfo.getRequiredComponents();
        Map<String, ComponentInfo> components = manifestRegistry.getComponents();
        Iterator<ComponentInfo> it = requiredComponents.iterator();
        while (it.hasNext()) {
            String name = it.next().getName();
            if (components.get(name) == null) {
                this.errors.add(HexDecryptUtils.decrypt(new byte[]{}, 60) + name);
            }
        }
    }

    /**
     * Forbidden services are matched by name against the registry's service map, which stores
     * ReceiverInfo values like the receiver map.
     */
    private void checkForbiddenServices(ManifestInfo manifestInfo, ManifestRegistry manifestRegistry) {
        Map<String, ReceiverInfo> services = manifestRegistry.getServices();
        Iterator<ReceiverInfo> it = manifestInfo.getForbiddenServices().iterator();
        while (it.hasNext()) {
            String name = it.next().getName();
            if (services.get(name) != null) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 116) + name);
            }
        }
    }

    /**
     * Any provider in the registry whose name is on the forbidden list adds one error.
     */
    private void checkForbiddenProviders(ManifestInfo manifestInfo, ManifestRegistry manifestRegistry) {
        Map<String, ComponentInfo> providers = manifestRegistry.getProviders();
        Iterator<ComponentInfo> it = manifestInfo.getForbiddenProviders().iterator();
        while (it.hasNext()) {
            String name = it.next().getName();
            if (providers.get(name) != null) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 10) + name);
            }
        }
    }

    /**
     * An empty expectation list skips the check entirely, even when the package has no meta-data
     * bundle.
     */
    private void checkMetaData(ManifestInfo manifestInfo, ManifestRegistry manifestRegistry) {
        ArrayList<MetaDataItem> metaDataItems = manifestInfo.getMetaDataItems();
        Bundle metaData = manifestRegistry.getMetaData();
        if (metaDataItems.isEmpty()) {
            return;
        }
        // With no bundle at all, every expected item is reported as missing.
        if (metaData == null) {
            Iterator<MetaDataItem> it = metaDataItems.iterator();
            while (it.hasNext()) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 61) + it.next().getName());
            }
            return;
        }
        Iterator<MetaDataItem> it2 = metaDataItems.iterator();
        while (it2.hasNext()) {
            MetaDataItem next = it2.next();
            String name = next.getName();
            String expectedValue = next.getValue();
            String string = metaData.getString(name);
            // Only string values are read; an absent key or an empty string counts as missing.
            if (TextUtils.isEmpty(string)) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 255) + name);
            } else if (!TextUtils.isEmpty(expectedValue) && !expectedValue.equals(string)) {
                this.errors.add(Base64DecryptUtils.decrypt(new byte[]{}, 247) + name);
            }
        }
    }

    /**
     * Pairs each expected filter with equal actual filters and reports the component once if any
     * filter on either side has no partner. Example: expected [A, B], actual [A'] where A' equals
     * A leaves B unmatched, so one error is added.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> expectedFilters, ArrayList<IntentFilter> actualFilters, String componentName) {
        ArrayList unmatchedActual = new ArrayList();
        ArrayList unmatchedExpected = new ArrayList();
        int size = expectedFilters.size();
        int size2 = actualFilters.size();
        // When both lists are empty neither branch adds anything, so no error; when only one side
        // is empty, all of that side's filters are unmatched.
        if (size == 0) {
            unmatchedActual.addAll(actualFilters);
        } else if (size2 == 0) {
            unmatchedExpected.addAll(expectedFilters);
        } else {
            unmatchedExpected.addAll(expectedFilters);
            unmatchedActual.addAll(actualFilters);
            // Every actual filter equal to the current expected one is removed, so one actual
            // filter can satisfy several expected ones.
            for (int i = 0; i < size; i++) {
                IntentFilter intentFilter = expectedFilters.get(i);
                boolean matched = false;
                for (int i2 = 0; i2 < size2; i2++) {
                    IntentFilter intentFilter2 = actualFilters.get(i2);
                    if (isSameIntentFilter(intentFilter, intentFilter2)) {
                        matched = true;
                        unmatchedActual.remove(intentFilter2);
                    }
                }
                if (matched) {
                    unmatchedExpected.remove(intentFilter);
                }
            }
        }
        // A single combined error is recorded per component, not one per unmatched filter.
        if (unmatchedActual.size() > 0 || unmatchedExpected.size() > 0) {
            this.errors.add(HexDecryptUtils.decrypt(new byte[]{}, 243) + componentName);
        }
    }

    /**
     * Two filters are equal only if all five parts match; it stops at the first part that differs.
     */
    private boolean isSameIntentFilter(IntentFilter intentFilter, IntentFilter intentFilter2) {
        if (!isSamePart(intentFilter, intentFilter2, 0)) {
            return false;
        }
        if (!isSamePart(intentFilter, intentFilter2, 1)) {
            return false;
        }
        if (!isSamePart(intentFilter, intentFilter2, 2)) {
            return false;
        }
        if (!isSamePart(intentFilter, intentFilter2, 3)) {
            return false;
        }
        return isSamePart(intentFilter, intentFilter2, 4);
    }

    // part: 0 actions, 1 categories, 2 data schemes, 3 data authorities (host), 4 data paths
    private boolean isSamePart(IntentFilter intentFilter, IntentFilter intentFilter2, int part) {
        // For the chosen part, counts must be equal and each expected value must occur somewhere
        // in the other filter; an unknown part number gives counts of 0 and returns true.
        int expectedCount;
        int actualCount;
        if (part == 0) {
            expectedCount = intentFilter.countActions();
            actualCount = intentFilter2.countActions();
        } else if (part == 1) {
            expectedCount = intentFilter.countCategories();
            actualCount = intentFilter2.countCategories();
        } else if (part == 2) {
            expectedCount = intentFilter.countDataSchemes();
            actualCount = intentFilter2.countDataSchemes();
        } else if (part == 3) {
            expectedCount = intentFilter.countDataAuthorities();
            actualCount = intentFilter2.countDataAuthorities();
        } else if (part == 4) {
            expectedCount = intentFilter.countDataPaths();
            actualCount = intentFilter2.countDataPaths();
        } else {
            expectedCount = 0;
            actualCount = 0;
        }
        // Comparing counts first makes the containment loop below act as set equality when values
        // are distinct: actions [a, b] against [b, a] match, and [a] against [a, b] fails here.
        if (expectedCount != actualCount) {
            return false;
        }
        // Order is ignored: each expected value is searched across all actual values of the same
        // part.
        for (int i2 = 0; i2 < expectedCount; i2++) {
            String expectedValue = null;
            boolean found = false;
            for (int i3 = 0; i3 < actualCount; i3++) {
                String actualValue = null;
                if (part == 0) {
                    expectedValue = intentFilter.getAction(i2);
                    actualValue = intentFilter2.getAction(i3);
                } else if (part == 1) {
                    expectedValue = intentFilter.getCategory(i2);
                    actualValue = intentFilter2.getCategory(i3);
                } else if (part == 2) {
                    expectedValue = intentFilter.getDataScheme(i2);
                    actualValue = intentFilter2.getDataScheme(i3);
                } else if (part == 3) {
                    // Authorities are compared by host only, so entries that differ only in port
                    // are treated as equal; paths likewise compare only the path string, not its
                    // pattern type.
                    expectedValue = intentFilter.getDataAuthority(i2).getHost();
                    actualValue = intentFilter2.getDataAuthority(i3).getHost();
                } else if (part == 4) {
                    expectedValue = intentFilter.getDataPath(i2).getPath();
                    actualValue = intentFilter2.getDataPath(i3).getPath();
                }
                // Values are compared with String.equals, so the match is case-sensitive.
                if (expectedValue.equals(actualValue)) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the stream to end of input in 4096-byte chunks and returns all bytes; the stream is
     * left open for the caller to close.
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                return byteArrayOutputStream.toByteArray();
            }
        }
    }
}
