/*
 * Holds a single uploadPlatform string, null until setUploadPlatform is called.
 */
package tv.cylenor.x.data;

public class UploadPlatformVo {
	private  String uploadPlatform;

	public String getUploadPlatform() {
		return uploadPlatform;
	}

	public void setUploadPlatform(String uploadPlatform) {
		this.uploadPlatform = uploadPlatform;
	}
}
