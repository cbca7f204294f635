package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talletor.util.CommonAPI;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import static stubs.backend.BackendServer.envelope;
import static stubs.backend.BackendServer.flagged;
import static stubs.backend.BackendServer.text;

/**
 * The user part's calls of the backend replacement: sign in, OTPs, sign-up (validation of a
 * card, customer ID or account number, then activation), enrolment requests for members the bank
 * does not know, forgot password, forgot user ID and change user ID.
 *
 * Members are found by user ID, by their MemberID or MemberID_Encrypted, or by an identifier:
 * the SHA1 and SHA2 of the card number, the customer ID, or the SHA2 of the account number.
 * Passwords are kept as SHA1(password + salt), as the app sends them. Each OTP is six digits per
 * member and type (1 sign-up, 2 forgot password, 3 forgot user ID, 4 sign-in), kept until used;
 * the server "sends" it by printing it on its console with where it went.
 */
public class UserCalls {

    private static final String[] OTP_PURPOSE = {"", "sign-up", "forgot password", "forgot user ID", "sign-in"};

    private final BackendServer server;
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    private final Random random = new SecureRandom();

    UserCalls(BackendServer server) {
        this.server = server;
        for (JsonElement member : members()) {
            JsonObject m = member.getAsJsonObject();
            if (m.has("Password")) {
                m.addProperty("PasswordHash", passwordHash(m.get("Password").getAsString()));
            }
        }

        server.calls.put(CommonAPI.SIGN_IN_API, (body, none, authKey) -> {
            JsonObject member = byUserID(text(body, "UserName"));
            if (member == null || !member.get("PasswordHash").getAsString().equalsIgnoreCase(text(body, "Password"))) {
                return answer(flagged(0, "Invalid User ID or Password."));
            }
            return answer(login(member, "You have signed in successfully."));
        });
        server.calls.put(CommonAPI.SEND_OTP, (body, none, authKey) -> {
            JsonObject member = text(body, "MemberID_Encrypted").isEmpty()
                    ? byMemberID(text(body, "MemberID")) : byEncrypted(text(body, "MemberID_Encrypted"));
            if (member == null) {
                return answer(flagged(0, "We could not find your membership."));
            }
            String sentTo = sendOTP(member, intOf(body, "Type"), intOf(body, "MobileProfileID"), intOf(body, "EMailProfileID"));
            return answer(withMember(flagged(1, "The OTP has been sent to " + sentTo + "."), member));
        });
        server.calls.put(CommonAPI.VALIDATE_OTP, (body, none, authKey) -> {
            JsonObject member = byEncrypted(text(body, "MemberID_Encrypted"));
            int type = intOf(body, "Type");
            String key = member == null ? "" : id(member) + ":" + type;
            if (member == null || !text(body, "OTP").equals(otps.get(key))) {
                return answer(flagged(0, "The OTP you entered is incorrect."));
            }
            if (type != 2) {
                otps.remove(key);
            }
            verified.add(key);
            String message = "The OTP is verified.";
            if (type == 3) {
                message = "Your User ID is " + member.get("UserID").getAsString();
            } else if (type == 4) {
                member.addProperty("OTPVerified", true);
                message = "Your account has been verified.";
            }
            return answer(flagged(1, message));
        });
        server.calls.put(CommonAPI.VALIDATE_FOR_ACTIVATION, (body, none, authKey) -> {
            JsonObject invalid = checkBIN(body);
            if (invalid != null) {
                return invalid;
            }
            JsonObject member = byIdentifier(identifier(body));
            if (member == null) {
                return queued(identifier(body))
                        ? answer(flagged(5, "Your enrolment request is already pending. The bank will contact you shortly."))
                        : answer(flagged(4, "We could not find your details. Please send us an enrolment request."));
            }
            if (member.get("Active").getAsBoolean()) {
                return answer(flagged(3, "You have already signed up. Please sign in with your User ID."));
            }
            JsonObject data = withMember(flagged(1, "Please verify your account with the OTP."), member);
            data.add("CardType", member.get("CardType"));
            data.addProperty("MemberShipNo", id(member));
            JsonArray mobileIDs = new JsonArray(), emailIDs = new JsonArray(), mobiles = new JsonArray(), emails = new JsonArray();
            List<String> contacts = contacts(member, "Mobiles", "Mobile");
            for (int i = 0; i < contacts.size(); i++) {
                mobileIDs.add(id(member) * 10 + i);
                mobiles.add(mask(contacts.get(i)));
            }
            contacts = contacts(member, "Emails", "EmailID");
            for (int i = 0; i < contacts.size(); i++) {
                emailIDs.add(id(member) * 10 + 5 + i);
                emails.add(mask(contacts.get(i)));
            }
            data.add("ETL_ProfileIDForMobile", mobileIDs);
            data.add("ETL_ProfileIDForEmail", emailIDs);
            data.add("MaskedMobileNo", mobiles);
            data.add("MaskedEmailID", emails);
            return answer(data);
        });
        server.calls.put(CommonAPI.GET_MEMBER_DETAILS_BY_MEMBER_ID, (body, none, authKey) -> {
            JsonObject member = byEncrypted(text(body, "MemberID_Encrypted"));
            if (member == null) {
                return answer(flagged(0, "We could not find your membership."));
            }
            JsonObject profile = member.getAsJsonObject("Profile").deepCopy();
            profile.addProperty("MembershipNo", id(member));
            profile.addProperty("MemberID_Encrypted", encrypted(member));
            return BackendServer.success(profile);
        });
        server.calls.put(CommonAPI.CHECK_USER_ID, (body, none, authKey) -> {
            String loginID = text(body, "LoginId").trim();
            boolean free = byUserID(loginID) == null;
            JsonObject data = flagged(free ? 1 : 0, free ? "User ID is available." : "This UserID is already taken.");
            data.addProperty("LoginID", loginID);
            return answer(data);
        });
        server.calls.put(CommonAPI.GET_SECURITY_QUESTION, (body, none, authKey) -> {
            JsonObject list = new JsonObject();
            list.add("List", server.data.get("SecurityQuestions"));
            return BackendServer.success(list);
        });
        server.calls.put(CommonAPI.ACTIVATE_MEMBER, (body, none, authKey) -> {
            JsonObject member = byEncrypted(text(body, "MemberID_Encrypted"));
            String loginID = text(body, "LoginID").trim();
            if (member == null || member.get("Active").getAsBoolean() || !identifiers(member).contains(identifier(body))) {
                return answer(flagged(0, "We could not activate this membership."));
            }
            if (!verified.contains(id(member) + ":1")) {
                return answer(flagged(0, "Please verify your account with the OTP first."));
            }
            if (loginID.isEmpty() || byUserID(loginID) != null) {
                return answer(flagged(0, "This UserID is already taken. Please choose another User ID."));
            }
            member.addProperty("UserID", loginID);
            member.addProperty("PasswordHash", text(body, "Password"));
            for (String key : new String[]{"LoginType", "SecurityQuestionID", "SecurityAnswer", "PreferredCategory"}) {
                member.add(key, body.get(key));
            }
            member.addProperty("Active", true);
            member.addProperty("OTPVerified", true);
            return answer(login(member, "Your account has been activated."));
        });
        server.calls.put(CommonAPI.MISSING_QUEUE, (body, none, authKey) -> {
            String identifier = identifier(body);
            if (queued(identifier)) {
                return answer(flagged(5, "Your enrolment request is already pending. The bank will contact you shortly."));
            }
            JsonObject request = body.deepCopy();
            request.addProperty("Identifier", identifier);
            JsonArray queue = server.data.getAsJsonArray("MissingQueue");
            queue.add(request);
            return answer(flagged(1, "Dear " + text(body, "FirstName") + ", your enrolment request has been received"
                    + " under reference MQ" + (1000 + queue.size()) + ". The bank will contact you shortly."));
        });
        server.calls.put(CommonAPI.VALIDATE_FORGOT_PASSWORD, (body, none, authKey) -> {
            JsonObject member = byUserID(text(body, "UserName"));
            if (member == null) {
                return answer(flagged(0, "No account was found with this User ID."));
            }
            String sentTo = sendOTP(member, 2, 0, 0);
            return answer(withMember(flagged(1, "The OTP has been sent to " + sentTo + "."), member));
        });
        server.calls.put(CommonAPI.RESET_PASSWORD, (body, none, authKey) -> {
            JsonObject member = byEncrypted(text(body, "MemberID_Encrypted"));
            String key = member == null ? "" : id(member) + ":2";
            if (member == null || !text(body, "OTP").equals(otps.get(key))) {
                return refusal("The OTP is not valid. Please start again.");
            }
            otps.remove(key);
            member.addProperty("PasswordHash", text(body, "NewPassword"));
            member.addProperty("PasswordExpired", 0);
            return answer(flagged(1, "Your password has been changed. Please sign in with your new password."));
        });
        server.calls.put(CommonAPI.VALIDATE_FORGOT_USER_ID, (body, none, authKey) -> {
            JsonObject invalid = checkBIN(body);
            if (invalid != null) {
                return invalid;
            }
            JsonObject member = byIdentifier(identifier(body));
            if (member == null) {
                return answer(flagged(0, "We could not find a member with these details."));
            }
            if (!member.get("Active").getAsBoolean()) {
                return answer(flagged(2, "You have not signed up yet. Please sign up first."));
            }
            int loginType = intOf(member, "LoginType");
            if (loginType == 2 || loginType == 3) {
                return answer(flagged(1, "Your User ID is your registered " + (loginType == 2 ? "mobile number " : "e-mail ID ")
                        + mask(member.get("UserID").getAsString()) + ". Please sign in with it."));
            }
            String sentTo = sendOTP(member, 3, 0, 0);
            return answer(withMember(flagged(3, "The OTP has been sent to " + sentTo + "."), member));
        });
        server.memberCalls.put(CommonAPI.CHANGE_USER_ID, (body, member, authKey) -> {
            String loginID = text(body, "LoginId").trim();
            JsonObject holder = byUserID(loginID);
            if (!encrypted(member).equals(text(body, "MemberID_Encrypted"))) {
                return refusal("We could not change the User ID of this membership.");
            }
            if (loginID.isEmpty() || (holder != null && holder != member)) {
                return refusal("This User ID is already taken. Please choose another User ID.");
            }
            member.addProperty("UserID", loginID);
            member.add("LoginType", body.get("LoginType"));
            return answer(flagged(1, "Your User ID has been changed to " + loginID + ". Please use it the next time you sign in."));
        });
    }

    /** The OTP of this type that the member was last sent and has not used yet, or null. */
    public String otp(long memberID, int type) {
        return otps.get(memberID + ":" + type);
    }

    private JsonArray members() {
        return server.data.getAsJsonArray("Members");
    }

    private JsonObject find(Predicate<JsonObject> test) {
        for (JsonElement member : members()) {
            if (test.test(member.getAsJsonObject())) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byUserID(String userID) {
        return find(m -> m.has("UserID") && m.get("Active").getAsBoolean() && m.get("UserID").getAsString().equalsIgnoreCase(userID.trim()));
    }

    private JsonObject byMemberID(String memberID) {
        return find(m -> String.valueOf(id(m)).equals(memberID.trim()));
    }

    private JsonObject byEncrypted(String encrypted) {
        return find(m -> encrypted(m).equals(encrypted));
    }

    private JsonObject byIdentifier(String identifier) {
        return find(m -> identifiers(m).contains(identifier));
    }

    private boolean queued(String identifier) {
        for (JsonElement request : server.data.getAsJsonArray("MissingQueue")) {
            if (text(request.getAsJsonObject(), "Identifier").equals(identifier)) {
                return true;
            }
        }
        return false;
    }

    /** What the request names a member by, as its ActivationType says. */
    private static String identifier(JsonObject body) {
        switch (intOf(body, "ActivationType")) {
            case 1:
            case 2:
            case 7:
                return "card:" + text(body, "SHA1") + ":" + text(body, "SHA2");
            case 3:
                return "customer:" + (body.has("CustomerID") ? text(body, "CustomerID") : text(body, "ValidationField")).trim().toUpperCase();
            case 4:
                return "account:" + (body.has("AccountNumber") ? text(body, "AccountNumber") : text(body, "ValidationField"));
            default:
                return "";
        }
    }

    private static List<String> identifiers(JsonObject member) {
        List<String> identifiers = new ArrayList<>();
        if (member.has("CardNumber")) {
            identifiers.add("card:" + sha("SHA-1", text(member, "CardNumber")) + ":" + sha("SHA-256", text(member, "CardNumber")));
        }
        if (member.has("CustomerID")) {
            identifiers.add("customer:" + text(member, "CustomerID").toUpperCase());
        }
        if (member.has("AccountNumber")) {
            identifiers.add("account:" + sha("SHA-256", text(member, "AccountNumber")));
        }
        return identifiers;
    }

    /** A card whose first six digits are not one of the programme's BINs is refused (Flag 2). */
    private JsonObject checkBIN(JsonObject body) {
        int type = intOf(body, "ActivationType");
        boolean card = type == 1 || type == 2 || type == 7;
        if (card && !server.data.getAsJsonArray("BINs").contains(body.get("BIN"))) {
            return answer(flagged(2, "This card does not belong to this programme. Please check the card number."));
        }
        return null;
    }

    /** Signs the member in: a new authkey for the member calls, and the session the app keeps. */
    private JsonObject login(JsonObject member, String message) {
        String authKey = UUID.randomUUID().toString();
        server.signIns.put(authKey, member);
        JsonObject profile = member.getAsJsonObject("Profile");
        JsonObject login = withMember(flagged(1, message), member);
        login.addProperty("Authkey", authKey);
        login.addProperty("UserName", member.get("UserID").getAsString());
        login.addProperty("MembershipNo", String.valueOf(id(member)));
        for (String key : new String[]{"Prefix", "FirstName", "MiddleName", "LastName", "EmailID", "Mobile"}) {
            // A blank first, middle or last name is left out of the answer.
            if (!key.endsWith("Name") || !text(profile, key).trim().isEmpty()) {
                login.addProperty(key, text(profile, key));
            }
        }
        login.addProperty("AvailablePoints", member.get("Points").getAsDouble());
        login.addProperty("OTPVerified", member.has("OTPVerified") && member.get("OTPVerified").getAsBoolean());
        login.addProperty("PasswordExpired", intOf(member, "PasswordExpired"));
        return login;
    }

    /** Issues a new OTP of this type and prints it; says where it went (masked). */
    private String sendOTP(JsonObject member, int type, int mobileProfileID, int emailProfileID) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(id(member) + ":" + type, otp);
        verified.remove(id(member) + ":" + type);
        List<String> mobiles = contacts(member, "Mobiles", "Mobile"), emails = contacts(member, "Emails", "EmailID");
        int mobile = (int) (mobileProfileID - id(member) * 10), email = (int) (emailProfileID - id(member) * 10 - 5);
        String sentTo = mask(mobiles.get(mobile >= 0 && mobile < mobiles.size() ? mobile : 0)) + " and "
                + mask(emails.get(email >= 0 && email < emails.size() ? email : 0));
        System.out.println("[backend] OTP " + otp + " for member " + id(member) + " (" + OTP_PURPOSE[type] + ") sent to " + sentTo);
        return sentTo;
    }

    private static List<String> contacts(JsonObject member, String listKey, String profileKey) {
        List<String> contacts = new ArrayList<>();
        if (member.has(listKey)) {
            for (JsonElement contact : member.getAsJsonArray(listKey)) {
                contacts.add(contact.getAsString());
            }
        } else {
            contacts.add(text(member.getAsJsonObject("Profile"), profileKey));
        }
        return contacts;
    }

    /** 9812345670 as 98XXXXXX70; neha.sharma@example.com as nexxxxxxxxx@example.com. */
    private static String mask(String contact) {
        int at = contact.indexOf('@');
        if (at < 0) {
            return contact.length() < 4 ? contact : contact.substring(0, 2) + contact.substring(2, contact.length() - 2).replaceAll(".", "X")
                    + contact.substring(contact.length() - 2);
        }
        return contact.substring(0, Math.min(2, at)) + contact.substring(Math.min(2, at), at).replaceAll(".", "x") + contact.substring(at);
    }

    private String passwordHash(String password) {
        return sha("SHA-1", password + server.data.get("PasswordSalt").getAsString());
    }

    static long id(JsonObject member) {
        return member.get("MemberID").getAsLong();
    }

    /** The member's opaque ID, which the app sends back as MemberID_Encrypted. */
    static String encrypted(JsonObject member) {
        return sha("SHA-1", "member:" + id(member)).substring(0, 24);
    }

    private static JsonObject withMember(JsonObject data, JsonObject member) {
        data.addProperty("MemberID", String.valueOf(id(member)));
        data.addProperty("MemberID_Encrypted", encrypted(member));
        return data;
    }

    static int intOf(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsInt();
    }

    /** A handled call: Succeeded 1 with the Data, whose Message the envelope repeats. */
    static JsonObject answer(JsonObject data) {
        return envelope(1, 100, 1, data.get("Message").getAsString(), data);
    }

    /** A refused call for screens that read only the envelope: Succeeded 0 with its message. */
    static JsonObject refusal(String message) {
        return envelope(1, 100, 0, message, flagged(0, message));
    }

    static String sha(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
