/*
 * Shared table of app-wide values: request and storage keys, status words, screen labels and
 * prompts, colors, date formats, paging and timing numbers, plus slots for callbacks,
 * repositories, an image loader and a PIN service. Nothing here computes; other code reads the
 * fields by name. No field is final, so an assignment anywhere changes what every later reader
 * sees for the rest of the process. Several fields hold identical text under different names, and
 * each stays a separate variable. The callback and service slots start as null, and nothing in
 * this class assigns them.
 */
package app.common;

import android.content.Context;
import callbacks.ActionCallback;
import callbacks.Handler;
import com.nostra13.universalimageloader.core.ImageLoader;
import pin.PinService;
import repository.Repository;

public abstract class AppStrings {

    /**
     * Has no initializer, so like appContext below it stays null until some caller stores an
     * instance; readers see null before that.
     */
    public static PinService pinHandler;
    public static Context appContext;

    /**
     * The prefix already ends in a space, so a caller concatenates the number directly;
     * rupeePrefix and the label prefixes ending in " : " work the same way.
     */
    public static String phonePrefix = "+91 ";
    public static String rupeePrefix = "₹ ";
    public static String rofferKey = "ROFFER";
    public static String dthKey = "DTH";
    public static String logoutKey = "logout";
    public static String nameKey = "name";
    public static String idKey = "id";
    public static String typeKey = "type";
    public static String userKey = "user";
    public static String agentKey = "agent";
    public static String bankKey = "bank";
    /**
     * accountNumberKey, accountNoThirdKey and accountNoAltKey all hold acno, just as the bank,
     * ifsc, acname and bencode keys each come in three copies; they are separate variables, so
     * reassigning one leaves the others unchanged.
     */
    public static String accountNumberKey = "acno";
    public static String ifscKey = "ifsc";
    public static String bankKeyThird = "bank";
    public static String ifscKeyThird = "ifsc";
    public static String accountNoThirdKey = "acno";
    public static String accountNameKey = "acname";
    public static String custmnKey = "custmn";
    public static String tidKey = "tid";
    public static String accountNoAltKey = "acno";
    public static String ifscKeyAlt = "ifsc";
    public static String bankKeyAlt = "bank";
    public static String accountNameAltKey = "acname";
    public static String bankIfscPrefix = "Bank IFSC Code : ";
    public static String accountNameThirdKey = "acname";
    public static String tranIdKey = "tranid";
    public static String benCodeKey = "bencode";
    public static String benCodeAltKey = "bencode";
    public static String benCodeThirdKey = "bencode";
    public static String bankNamePrefix = "Bank Name : ";
    public static String devHitKey = "DEVHIT";
    public static String rblKey = "RBL";
    public static String statusKey = "status";
    /**
     * amountKey and amtKey share the text amt, while amountAltKey further down uses amount, so the
     * two spellings name different entries in a map.
     */
    public static String amountKey = "amt";
    public static String amtKey = "amt";
    public static String amountPrefix = "Amount : ";
    public static String titleKey = "title";
    public static String notesKey = "notes";
    /**
     * Together with pendingStatus, refundStatus and failedStatus below, the status words are all
     * upper case, so a case-sensitive comparison against a lower-case value would not match them.
     */
    public static String successStatus = "SUCCESS";
    public static String versionPrefix = "Version ";
    public static String appVersionKey = "APP_VERSION";
    public static String versionLetter = "v";
    public static String jpgExtension = ".jpg";
    public static String pngExtension = ".png";
    /**
     * Explicitly null; transferHandler and paymentHandler below have no initializer, which for a
     * static reference field gives the same null default.
     */
    public static ActionCallback connectionHandler = null;
    public static Handler eventHandler;
    public static String pendingStatus = "PENDING";
    public static String refundStatus = "REFUND";
    public static String failedStatus = "FAILED";
    public static ActionCallback pendingHandler = null;
    public static ActionCallback balanceHandler = null;
    public static ActionCallback requestHandler = null;
    public static ActionCallback transferHandler;
    public static ActionCallback paymentHandler;
    public static String otpVerifyingMessage = "Otp verification...";
    public static String mplanTokenKey = "MPLAN_TOKEN";
    public static String versionKey = "version";
    /**
     * mplanCircleValueKey and mplanOpValueKey further down repeat MPLAN_CIRCLE and MPLAN_OP, so
     * the same text is reachable under two names each.
     */
    public static String mplanCircleKey = "MPLAN_CIRCLE";
    public static String mplanOpKey = "MPLAN_OP";
    public static String mplanDthOpKey = "MPLAN_DTH_OP";
    /**
     * Holds the four-letter text null, not a null reference; String.valueOf of a null object
     * yields exactly this text, so an equals check against it catches values that were turned into
     * text from null.
     */
    public static String nullString = "null";
    public static String falseString = "false";
    /**
     * The same break tag appears inside maintenanceMessage, which is therefore HTML-formatted text
     * rather than plain text.
     */
    public static String lineBreakTag = "<br/>";
    public static String v5Key = "V5";
    public static String keyParamKey = "key";
    public static String amountAltKey = "amount";
    /**
     * Both flags start true; AppUtils.findPaymentModeId sets paymentModesPending to false when it
     * loads the key/value list from local storage.
     */
    public static boolean cacheEnabled = true;
    /**
     * Starts null; nothing here creates an ImageLoader, so readers see null until one is stored.
     */
    public static ImageLoader imageCache = null;
    public static String custLabel = "CUST";
    public static boolean paymentModesPending = true;
    public static String typeLowerKey = "type";
    /**
     * typeUpperKey differs from typeLowerKey only by case, so the two name different entries in
     * any case-sensitive map or JSON object.
     */
    public static String typeUpperKey = "TYPE";
    public static String opcodeKey = "OPCODE";
    public static String mobileKeyUpper = "MOBILE";
    public static String inputNumberKey = "INPUTNUMBER";
    public static String dthConnKey = "DTHCONN";
    public static String otcKey = "OTC";
    /**
     * Read as SimpleDateFormat patterns, dd is the day of month, MM the month (lower-case mm would
     * mean minutes) and yyyy the year.
     */
    public static String dateFormatDmy = "dd-MM-yyyy";
    /**
     * Has the same year-month-day order and hyphens that AppUtils.isValidDate accepts, though that
     * check also allows one-digit months and days, which this pattern would print with two digits.
     */
    public static String dateFormatYmd = "yyyy-MM-dd";
    public static String oneLabel = "ONE";
    public static String mplanCircleValueKey = "MPLAN_CIRCLE";
    public static String mplanNoKey = "MPLAN_NO";
    public static String mplanOpValueKey = "MPLAN_OP";
    public static String mplanUrlKey = "MPLAN_URL";
    public static String opNameKey = "OPNAME";
    public static String rOfferLabel = "R-Offer";
    public static String simpleRofferKey = "SIMPLE_ROFFER";
    public static String simpleKey = "SIMPLE";
    public static String getNameByUsernameKey = "getnamebyusername";
    public static String denominationKey = "denomination";
    public static String impsScheduledKey = "is_imps_scheduled";
    public static String beneficiaryIdKey = "beneficiary_id";

    public static String contactUsLabel = "Contact Us";
    public static String aboutUsLabel = "About Us";
    /**
     * The embedded newline splits the label over two lines in a multi-line view; single-line
     * variants such as dthConnectionLabel have none.
     */
    public static String dthRechargeLabel = "DTH\nRecharge";
    public static String dataCardRechargeLabel = "Data Card\nRecharge";
    public static String mobileRechargeLabel = "Mobile\nRecharge";
    public static String newDthConnectionLabel = "New DTH\nConnection";
    public static String jioPhoneBookingLabel = "Jio Phone\nBooking";
    public static String dthConnectionLabel = "DTH Connection";
    public static String dthConnectionUpperLabel = "DTH CONNECTION";


    public static String downlineTransactionsLabel = "DownLine\nTransactions";
    public static String rechargeTransactionsLabel = "Recharge\nTransactions";
    public static String dmrTransactionsLabel = "DMR\nTransactions";
    public static String myOutstandingsLabel = "My\nOutstandings";
    public static String paymentRequestLabel = "Payment Request";
    public static String bankDetailsLabel = "Bank Details";
    public static String winnerLabel = "Winner";
    public static String reportsLabel = "Reports";
    public static String logoutLabel = "Logout";
    public static String downlineOutstandingsLabel = "Downline\nOutstandings";
    public static String userPaymentRequestLabel = "User Payment\nRequest";
    public static String notificationsLabel = "Notifications";
    public static String addUsersLabel = "Add Users";
    public static String superDistributorPanelLabel = "Super Distributor Panel";
    public static String distributorPanelLabel = "Distributor Panel";
    public static String masterDistributorPanelLabel = "Master Distributor Panel";
    public static String creditDebitLabel = "Credit & Debit";
    public static String creditLabel = "Credit";
    public static String panApplicationLabel = "PAN\nApplication";
    public static String panServiceAgentLabel = "PAN Service Agent (PSA)";

    public static String domainKey = "DOMAIN_SNM";
    public static String insurancePaymentApiLabel = "Insurance Payment API";
    /**
     * Both path fragments carry their own leading slash.
     */
    public static String generatorOrderPathMg = "/generatororderupinative_mg";
    public static String generatorOrderPathOne = "/generatororderupinative_v3";

    public static String upiHandle = "@sampletopuppot";
    public static String addBalanceQrCodeKey = "addbalanceqrcode";
    /**
     * zeroString and zeroValue both hold the single character 0, while zeroCode is the
     * two-character 00; equals treats 0 and 00 as different.
     */
    public static String zeroString = "0";
    public static String authorizationHeader = "Authorization";
    public static String devParamKey = "DEVPARAM";
    public static String ipayKey = "IPAY";
    public static String billKey = "BILL";
    public static String spaisaKey = "SPAISA";
    public static String accountFillsTitle = "Account Fills";
    public static String accountFillsLabel = "Account\nfills";
    public static String dmrAccountFillsTitle = "DMR Account Fills";
    public static String jioPhoneLabel = "JioPhone";
    public static String fastTagLabel = "FASTag";
    public static String fiftyValue = "50";
    public static String dmrPrefix = "DMR ";
    public static String zeroCode = "00";
    public static String opIconKey = "OPICON";

    public static String scanToPayLabel = "Scan to\nPay";
    public static String changePasswordLabel = "Change Password";
    public static String feedbackLabel = "Share Your Feedback";
    /**
     * Ends with a newline, so text appended after it starts on its own line.
     */
    public static String shareMessage = "I love using Sample Topup a mobile recharge b2b, it's simple and incredible. You should try it here:\n";
    public static String versionNumber = "1.5";

    /**
     * Both prefixes end in id= with no value, so an application id concatenated after them
     * completes the address.
     */
    public static String playStoreUrlPrefix = "http://play.google.com/store/apps/details?id=";
    public static String marketUrlPrefix = "market://details?id=";


    public static String genericErrorMessage = "A generic error message, given when an unexpected condition was encountered and no more specific message is suitable";
    public static String internalServerErrorMessage = "Internal Server Error";
    /**
     * Held as a String, not an int, so comparing it with a numeric status code needs a conversion
     * first.
     */
    public static String serviceUnavailableCode = "503";
    public static String gatewayTimeoutMessage = "The server was acting as a gateway or proxy and did not receive a timely response from the upstream server.";
    public static String maintenanceMessage = "We’ll be back soon!<br/>Sorry for the inconvenience as we’re performing some maintenance at the moment. We’ll be back online shortly!<br/>— Dev Team<br/>";
    public static String notFoundMessage = "The requested resource could not be found but may be available in the future.";
    public static String uploadDirErrorMessage = "Oops! Failed create  Android File Upload directory";
    /**
     * Page size of 20 as a plain int; like every field here it can be reassigned at run time.
     */
    public static int pageSize = 20;

    public static String authTokenKey = "authtoken";
    public static String apiTokenKey = "apiToken";
    public static String emptyValue = "";

    /**
     * Each serviceKey value is copied once into the matching guid field below when the class
     * initializes.
     */
    public static String serviceKey1 = "YOUR_SERVICE_KEY_1";
    public static String serviceKey2 = "YOUR_SERVICE_KEY_2";
    public static String serviceKey3 = "YOUR_SERVICE_KEY_3";
    public static String serviceKey4 = "YOUR_SERVICE_KEY_4";
    public static String serviceKey5 = "YOUR_SERVICE_KEY_5";
    public static String serviceKey6 = "YOUR_SERVICE_KEY_6";
    public static String serviceKey7 = "YOUR_SERVICE_KEY_7";
    public static String serviceKey8 = "YOUR_SERVICE_KEY_8";
    public static String serviceKey9 = "YOUR_SERVICE_KEY_9";
    /**
     * Static initializers run in textual order, so serviceKey1 through serviceKey9 are set before
     * these copies; later reassigning a serviceKey does not change its guid twin, nor the reverse.
     */
    public static String guidOne = serviceKey1, guidTwo = serviceKey2, guidThree = serviceKey3, guidFour = serviceKey4, guidFive = serviceKey5;
    public static String guidSix = serviceKey6, guidSeven = serviceKey7, guidEight = serviceKey8, guidNine = serviceKey9;

    public static String waterBillPayLabel = "Water\nBill Pay";
    public static String electricityBillPayLabel = "Electricity\nBill Pay";
    public static String postpaidBillPayLabel = "Postpaid\nBill Pay";
    public static String gasBillPayLabel = "Gas\nBill Pay";
    public static String broadbandBillPayLabel = "Broadband\nBill Pay";
    public static String landlineBillPayLabel = "Landline\nBill Pay";

    public static String statusPrefix = "Status : ";
    public static String timestampPrefix = "Timestamp : ";
    public static String transIdPrefix = "Trans ID : ";
    public static String transferTypePrefix = "Transfer Type : ";
    /**
     * Eight hex digits put alpha first, in the #AARRGGBB form; six-digit values such as
     * purpleColor carry no alpha and read as opaque.
     */
    public static String redColor = "#ffff4444";


    public static String mainPrefix = "Main ";
    public static String cashWithdrawalLabel = "Cash\nWithdrawal";
    public static String shoppingMallLabel = "Shopping\nMall";
    public static String railwayTicketLabel = "Railway\nTicket";
    public static String busTicketLabel = "Bus\nTicket";
    public static String electricityLabel = "Electricity";
    public static String gasLabel = "Gas";
    public static String landlineLabel = "Landline";
    public static String broadbandLabel = "Broadband";
    public static String waterBillLabel = "Water Bill";
    /**
     * Starts true, like cacheEnabled and paymentModesPending; nothing in this class clears it.
     */
    public static boolean dashboardPending = true;
    public static String callMeKey = "callme";
    public static int dialogCounter = 0;

    public static String blueColor = "#ff33b5e5";

    public static String transferLimitAvailableLabel = "\uf283 Transfer Limit Available";

    public static ActionCallback cardHandler = null;
    /**
     * debugFlag starts false and the paging and refresh flags start true; as mutable statics, a
     * change made by any screen is seen by all of them.
     */
    public static boolean debugFlag = false;
    public static boolean pagingEnabled = true;
    public static boolean refreshEnabled = true;

    public static String txnKey = "txn";
    public static ActionCallback bankHandler = null;
    /**
     * Both Repository slots, this one and vendorHandler, start null.
     */
    public static Repository dataHandler = null;
    public static String vendorLabel = "Vendor";
    public static String userLabel = "user";
    public static Repository vendorHandler = null;
    public static String kycUploadMessage = "Upload KYC to increase limit";

    public static String kycPendingMessage = "Your KYC details Pending For Approval.....";
    /**
     * The text ends in a newline and a rupee sign with a space, so an appended amount lands on the
     * second line: totalLimitLabel plus 500 shows Total Limit above ₹ 500. consumedLabel and
     * remainingLabel follow the same layout.
     */
    public static String totalLimitLabel = "Total Limit\n₹ ";
    public static String remainingLabel = "Remaining\n₹ ";
    /**
     * Same text as transferLimitAvailableLabel followed by a rupee sign and a space, ready for an
     * amount to be appended; cardBalanceLabel ends the same way.
     */
    public static String transferLimitLabel = "\uf283 Transfer Limit Available ₹ ";
    public static String cardBalanceLabel = "\uf0d6 Card Balance ₹ ";
    public static Handler walletHandler = null;
    public static String consumedLabel = "Consumed\n₹ ";
    public static String mDealerLabel = "MDealer";
    public static String dealerLabel = "Dealer";
    public static String memberLabel = "Member";
    public static String masterDistributorListLabel = "Master\nDistributor list";
    public static String distributorListLabel = "Distributor list";
    public static String retailerListLabel = "Retailer list";

    /**
     * The two validation messages differ only in the amount deducted, 5 against 3;
     * beneficiaryValidationPrompt and validateBeneficiaryMessage further down repeat the 5 version
     * word for word.
     */
    public static String beneficiaryDeductFiveMessage = "This will deduct ₹ 5 from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";
    public static String beneficiaryDeductThreeMessage = "This will deduct ₹ 3 from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";
    public static String dmrAccountFillsLabel = "DMR Account\nfills";
    public static String pleaseWaitMessage = "please wait...";

    public static String callbackSuccessPage = "callbackPayUSuccess.ashx";
    public static String callbackFailPage = "callbackPayUFail.ashx";

    public static int minPageRows = 0;
    public static int minUserPageRows = 0;
    public static int timeoutMillis = 3000;
    public static String emailInputKey = "email";
    public static String mobileInputKey = "mobile";
    public static String orgAckNoKey = "orgackno";
    public static String zeroValue = "0";

    public static String dthLabel = "DTH";
    public static String postpaidLabel = "Postpaid";
    public static String prepaidLabel = "Prepaid";
    public static String dataCardLabel = "Data Card";

    public static String ifscLabel = "IFSC";
    public static String commissionLabel = "Commission";
    public static String outstandingAmountLabel = "Outstanding Amount";

    public static String bankDetailsTitle = "Bank Details";
    public static String bankAccountPrefix = "Bank Account Number : ";
    public static String dmrTransactionsTitle = "DMR Transactions";
    public static String rechargeTransactionsTitle = "Recharge Transactions";
    public static String outstandingDetailsLabel = "Outstanding Details";

    public static String downlineTransactionsTitle = "DownLine Transactions History";

    public static String beneficiaryValidationPrompt = "This will deduct ₹ 5 from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";
    public static String validateBeneficiaryMessage = "This will deduct ₹ 5 from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";

    public static String purpleColor = "#9C27B0";
    public static String greyColor = "#FFA9A7A8";
    public static String greenColor = "#ff43ba02";
    public static String yellowColor = "#f4b400";
    public static String whiteColor = "#FFFFFF";

    public static String greenDarkColor = "#22BB00";
    /**
     * Both suffixes begin with a space, so an amount followed by drSuffix reads 100 DR.
     */
    public static String drSuffix = " DR";
    public static String crSuffix = " CR";

    public static String ekoKey = "EKO";

    public static String insurancePaymentLabel = "Insurance\nPayment";

    /**
     * Starts false, unlike the true-by-default flags dashboardPending, refreshEnabled and
     * pagingEnabled.
     */
    public static boolean networkFlag = false;
}
