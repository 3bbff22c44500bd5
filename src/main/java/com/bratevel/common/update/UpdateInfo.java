package com.bratevel.common.update;

/**
 * The reply of the update check: status and error, and for a new version its number,
 * description, APK URL and release time.
 */
public final class UpdateInfo {
	private int status;
	private String error;
	/**
	 * getVersion and getVersionCode both return this one value.
	 */
	private double version;
	private String description;
	private String downloadUrl;
	private String releaseTime;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setError(String error) {
		this.error = error;
	}

	public double getVersion() {
		return version;
	}

	/** The version number is what the once-per-version prompt is keyed by. */
	public double getVersionCode() {
		return version;
	}

	/**
	 * The boxed argument is unboxed here, so passing null throws NullPointerException.
	 */
	public void setVersion(Double version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
}
