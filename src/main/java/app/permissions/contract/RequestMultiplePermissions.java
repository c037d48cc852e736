/*
 * Turns a permission request's returned Intent into a map from each permission name to whether it
 * was granted. A result code other than RESULT_OK, a null Intent, or either missing extra array
 * all give the same empty map.
 */
package app.permissions.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import collections.MapUtils;
import collections.ArrayUtils;
import collections.CollectionUtils;

import internal.ContractDefaults;

/**
 * Turns the result of a permission request into a map of permission name to whether or not
 * that permission was granted.
 */
public final class RequestMultiplePermissions extends ResultContract<String[], Map<String, Boolean>> {

	public static final Companion Companion = new Companion(null);

	@Override
	public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
		// A cancelled request ends here, so callers cannot tell a cancellation from missing data.
		if (resultCode != Activity.RESULT_OK) {
			return MapUtils.emptyMap();
		}
		if (intent == null) {
			return MapUtils.emptyMap();
		}
		String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
		int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
		if ((grantResults == null || permissions == null)) {
			return MapUtils.emptyMap();
		}
		Collection<Boolean> granted = new ArrayList<>(grantResults.length);
		// PERMISSION_GRANTED becomes true and every other code becomes false, keeping the order of
		// grantResults.
		for (int result : grantResults) {
			granted.add(result == PackageManager.PERMISSION_GRANTED);
		}
		// Names and results are paired by position; for example, ["CAMERA", "RECORD_AUDIO"] with
		// [GRANTED, DENIED] gives {CAMERA=true, RECORD_AUDIO=false}.
		return MapUtils.toMap((Iterable) CollectionUtils.zip((Iterable) ArrayUtils.asIterable(permissions), granted));
	}

	public static final class Companion {
		private Companion() {}

		public Companion(ContractDefaults marker) {
			this();
		}
	}

}
