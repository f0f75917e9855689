/*
 * A stateless shared factory whose get() makes a new SetupState on each call; SetupComponent wraps
 * it in DoubleCheck so one state is kept per component.
 */
package com.sylavio.android.sammy.feature.setup;

public final class SetupStateFactory implements dagger.internal.Factory
{
	private static final SetupStateFactory instance = new SetupStateFactory();

	public static dagger.internal.Factory<SetupState> factory()
	{
		return instance;
	}

	public SetupState get()
	{
		return new SetupState();
	}
}
