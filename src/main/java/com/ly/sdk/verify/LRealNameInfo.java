package com.ly.sdk.verify;

/**
 * The player's real-name state as the channel reports it. An age of -1 is unknown.
 */
public class LRealNameInfo {

	public static final int AGE_TYPE_NONAGE = 1;
	public static final int AGE_TYPE_ADULT = 2;

	private final boolean realName;
	private final int ageType;
	private final int age;

	/** Not real-named, or real-named with the age type unknown. */
	public LRealNameInfo(boolean realName, int age) {
		this(realName, 0, age);
	}

	public LRealNameInfo(boolean realName, int ageType, int age) {
		this.realName = realName;
		this.ageType = ageType;
		this.age = age;
	}

	public boolean isRealName() {
		return realName;
	}

	public int getAgeType() {
		return ageType;
	}

	public int getAge() {
		return age;
	}

	@Override
	public String toString() {
		return "LRealNameInfo{realName=" + realName + ", ageType=" + ageType + ", age=" + age + "}";
	}
}
