/*
 * Turns a finished activity's result code and returned Intent into an ActivityResult without
 * checking either value. A nested Companion instance is exposed as a static field and is built
 * through a constructor whose marker argument it ignores.
 */
package app.permissions.contract;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import internal.ContractDefaults;

/**
 * Wraps the result code and data of a finished activity.
 */
public final class ActivityResultContract extends ResultContract<Intent, ActivityResult> {

	public static final Companion Companion = new Companion(null);

	@Override
	public ActivityResult parseResult(int resultCode, Intent intent) {
		return new ActivityResult(resultCode, intent);
	}

	public static final class Companion {
		private Companion() {}

		public Companion(ContractDefaults marker) {
			this();
		}
	}

}
