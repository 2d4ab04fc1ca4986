/*
 * Pairs a binding flag kept as a string with an int platform value. The no-argument constructor
 * leaves the flag null and the platform 0.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

public class IsBind implements Serializable{
     private String isBind;
     private int platform;

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public IsBind(String isBind, int platform) {
		super();
		this.isBind = isBind;
		this.platform = platform;
	}

	public IsBind() {
		super();
	}
     
}
