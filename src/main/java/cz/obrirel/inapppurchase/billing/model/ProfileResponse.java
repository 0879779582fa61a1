/*
 * Gson target for a user profile JSON object. Fields marked @SerializedName read the snake_case
 * key shown; the rest, such as domainFlags and isSocial, read a key equal to the field name. All
 * fields are reference types, so keys missing from the JSON leave them null rather than zero or
 * false.
 */
package cz.obrirel.inapppurchase.billing.model;

import com.google.gson.annotations.SerializedName;

public class ProfileResponse {

	public String username;
	@SerializedName("avatar_url")
	public String avatarUrl;
	@SerializedName("zip_code")
	public String zipCode;
	public String message;
	public String city;
	public String lastname;
	public String sex;
	public String address;
	public Integer year;
	public String firstname;
	public String domain;
	public DomainFlags domainFlags;
	public Boolean isSocial;
	public Integer status;
	public Boolean premium;
	@SerializedName("verified_phone")
	public String verifiedPhone;
	@SerializedName("verified_email")
	public String verifiedEmail;
	@SerializedName("proposed_verify_phone")
	public String proposedVerifyPhone;
	@SerializedName("proposed_verify_email")
	public String proposedVerifyEmail;
	@SerializedName("user_id")
	public Integer userId;

	public static class DomainFlags {
		public Boolean mx;
		public Boolean login;
		public Boolean alias;
		public Boolean disabled;
		public Boolean official;
	}
}
