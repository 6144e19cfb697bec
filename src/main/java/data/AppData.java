/*
 * Static fields that live for the whole process; any screen can read or replace them, and nothing
 * here synchronizes access or resets them.
 */
package data;

import java.util.ArrayList;
import java.util.List;

import model.DataDetails;
import model.FeeDetails;
import model.RoleItem;
import model.SummaryResponse;
import model.UserItem;
import model.UserSummary;

/** The lists and totals that the clients keep from the server's answers, shared by the screens. */
public abstract class AppData {

    /**
     * The raw lists hold whatever element type the filling code puts in, so readers must cast each
     * element.
     */
    public static List notices = new ArrayList();
    public static List profileDetailsList = new ArrayList();
    public static List memberInfoList = new ArrayList();
    public static List keyValueList = new ArrayList();
    public static List operatorList = new ArrayList();
    public static List paymentModes = new ArrayList();
    public static List paymentRequests = new ArrayList();
    public static List accountList = new ArrayList();
    public static List moreItems = new ArrayList();
    public static List<UserItem> userList = new ArrayList<>();
    public static List<UserItem> users = new ArrayList<>();
    public static List<RoleItem> roleItems = new ArrayList<>();
    public static List<FeeDetails> packages = new ArrayList<>();
    public static List<UserSummary> outstandingList = new ArrayList<>();
    public static List<DataDetails> dataDetails = new ArrayList<>();
    /**
     * These two start as empty objects rather than null, so reading them before any answer arrives
     * gives default field values.
     */
    public static SummaryResponse outstandingTotals = new SummaryResponse();
    public static UserSummary userSummary = new UserSummary();
}
