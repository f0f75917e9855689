package com.sylavio.android.sammy.feature.setup;

/**
 * Only one factory instance exists, but each get() returns a new SetupState.
 */
public final class SetupStateFactory implements b.a.b_2
{
	private static final SetupStateFactory instance = new SetupStateFactory();

	public static b.a.b_2<SetupState> factory()
	{
		return instance;
	}

	public SetupState get()
	{
		return new SetupState();
	}

	@Override
	public Object b()
	{
		return get();
	}
}
