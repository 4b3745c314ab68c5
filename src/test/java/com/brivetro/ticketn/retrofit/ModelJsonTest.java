/*
 * Tests that the models the screens read map the server's JSON correctly, using the same Gson
 * converter that Retrofit applies. parse builds a Retrofit with GsonConverterFactory and converts
 * a JSON string, as a response body, into the type given. Each test passes an envelope (Code,
 * Message, Tag) and checks getters, many of them named unlike their keys (DialCode by getCode,
 * Status.Name by getLabel, IdShowtime by getShowtimeId). A SingleResponse carries one object in
 * Tag, a SimpleResponse a list.
 */
package com.brivetro.ticketn.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.reflect.TypeToken;

import account.AccountResponse;
import app.screen.ListScreenData;
import country.CountryCode;
import member.UserInfo;
import model.BannerEntry;
import model.ItemDetail;
import model.TicketInfo;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import response.SimpleResponse;
import response.SingleResponse;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Server-shaped envelopes read through the converter ApiClient uses, into the models the screens read. */
@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

    @SuppressWarnings("unchecked")
    private static <T> T parse(Type type, String json) throws Exception {
        // The builder requires a base URL even though no request is ever sent.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The cast is unchecked: the caller's type token and the variable it assigns to must
        // agree, or a ClassCastException comes later.
        return (T) retrofit.responseBodyConverter(type, new Annotation[0])
                .convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void ownMemberFillsTheProfileAndAccounts() throws Exception {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds a
        // UserInfo and not a map.
        SingleResponse<UserInfo> body = parse(new TypeToken<SingleResponse<UserInfo>>() {}.getType(),
                "{\"Code\":0,\"CodeName\":\"OK\",\"Title\":\"\",\"Message\":\"\",\"CodeDetail\":0,\"Tag\":"
                + "{\"Code\":1,\"SnsType\":1,\"CustomerType\":2,\"Name\":\"홍길동\",\"NickName\":\"길동\","
                + "\"Mobile\":\"821012345678\",\"MobileMasked\":\"010-****-5678\",\"CountryCode\":\"82\","
                + "\"Email\":\"a@b.c\",\"PushSetting\":3,\"SnsConnectionType\":8,\"MobileAuthStatus\":1,"
                + "\"AccountAuth\":1,\"Accounts\":[{\"LoginType\":8,\"Email\":\"g@b.c\",\"IsUsable\":true,\"IsLinked\":true}]}}");
        UserInfo user = body.getTag();
        assertEquals(1, user.getCode());
        assertEquals("홍길동", user.getName());
        assertEquals("010-****-5678", user.getMobileMasked());
        assertEquals(3, user.getPushSetting());
        // The nested Accounts array comes back as a list of objects, with IsUsable and IsLinked
        // read as booleans.
        assertEquals(8, user.getAccounts().get(0).getLoginType());
        assertTrue(user.getAccounts().get(0).isUsable());
        assertTrue(user.getAccounts().get(0).isLinked());
    }

    @Test
    public void tokenReplyKeepsCamelCaseKeysAndDeviceStatus() throws Exception {
        // This envelope's keys are camelCase and end in "UTC", unlike the PascalCase keys of the
        // others; the getters still end in Utc.
        SingleResponse<AccountResponse> body = parse(new TypeToken<SingleResponse<AccountResponse>>() {}.getType(),
                "{\"Code\":0,\"Message\":\"\",\"Tag\":{\"accessToken\":\"at\",\"refreshToken\":\"rt\","
                + "\"tokenIssuedUTC\":\"2026-01-01T00:00:00\",\"tokenExpiresUTC\":\"2026-01-01T01:00:00\","
                + "\"refreshTokenExpireUTC\":\"2026-02-01T00:00:00\",\"warningType\":\"2\",\"deviceModel\":\"Pixel\","
                + "\"deviceDisplayName\":\"Pixel\",\"agreeTimeUTC\":\"2026-01-01T00:00:00\",\"changeableDateUTC\":\"2026-07-01T00:00:00\"}}");
        AccountResponse tokens = body.getTag();
        assertEquals("at", tokens.getAccessToken());
        assertEquals("2026-02-01T00:00:00", tokens.getRefreshTokenExpireUtc());
        // warningType arrives as the string "2" and is kept as a string.
        assertEquals("2", tokens.getWarningType());
        assertEquals("2026-07-01T00:00:00", tokens.getChangeableDateUtc());
    }

    @Test
    public void countriesComeAsAList() throws Exception {
        SimpleResponse<CountryCode> body = parse(new TypeToken<SimpleResponse<CountryCode>>() {}.getType(),
                "{\"Code\":0,\"Message\":\"\",\"Tag\":[{\"Name\":\"Korea\",\"NameKo\":\"대한민국\",\"IsoCode\":\"KR\",\"DialCode\":\"82\"}]}");
        CountryCode country = body.getTag().get(0);
        // DialCode is read by getCode and NameKo by getKorName.
        assertEquals("82", country.getCode());
        assertEquals("대한민국", country.getKorName());
        assertEquals("KR", country.getIsoCode());
    }

    @Test
    public void registrationPageReachesRowsButtonsAndTicketPanel() throws Exception {
        // The Tag nests four levels: Data, then Items, then each item's Detail and TicketInfo
        // panel.
        SingleResponse<BannerEntry> body = parse(new TypeToken<SingleResponse<BannerEntry>>() {}.getType(),
                "{\"Code\":0,\"Message\":\"\",\"Tag\":{\"Banner\":{\"Type\":99,\"Message\":\"m\"},"
                + "\"Notice\":{\"Title\":\"t\",\"Content\":\"c\"},\"Data\":{\"Pagination\":{\"TotalPages\":2},"
                + "\"Items\":[{\"Detail\":{\"Index\":7,\"Title\":\"공연\",\"StatusText\":\"대기\",\"Count\":2,"
                + "\"Status\":{\"Name\":\"등록\",\"Action\":5,\"ParamRegisterType\":3,\"ParamNo\":\"P1\"}},"
                + "\"TicketInfo\":{\"RegisterCode\":\"P1\",\"Detail\":{\"ImgUrl\":\"http://127.0.0.1/i.png\",\"IdShowtime\":11,\"Type\":1},"
                + "\"Summary\":{\"Title\":\"s\",\"StatusCode\":1,\"RegisterButton\":{\"ActionType\":4,\"Hint\":\"h\"}},"
                + "\"Tickets\":[{\"Title\":\"A1\",\"Type\":32,\"Tip\":\"\",\"NfcId\":\"\"}]}}]}}}");
        BannerEntry page = body.getTag();
        assertEquals(99, page.getBanner().getType());
        assertEquals(2, page.getData().getPagination().getTotalPages());
        ItemDetail row = page.getData().getItems().get(0).getDetail();
        assertEquals(7, row.getIndex());
        // The status's Name is read by getLabel and its ParamRegisterType by getRegisterType.
        assertEquals("등록", row.getStatus().getLabel());
        assertEquals(3, row.getStatus().getRegisterType());
        assertEquals("P1", row.getStatus().getParamNo());
        TicketInfo panel = page.getData().getItems().get(0).getTicketInfo();
        // IdShowtime is read by getShowtimeId.
        assertEquals(11, panel.getDetail().getShowtimeId());
        assertEquals(4, panel.getSummary().getRegisterButton().getActionType());
        assertEquals(32, panel.getTickets().get(0).getType());
    }

    @Test
    public void typeRegisterListGivesThePanel() throws Exception {
        // Each list entry keeps its panel under ListPanelDto and its row under ListDetailDto.
        SimpleResponse<ListScreenData> body = parse(new TypeToken<SimpleResponse<ListScreenData>>() {}.getType(),
                "{\"Code\":0,\"Message\":\"\",\"Tag\":[{\"ListPanelDto\":{\"RegisterCode\":\"P9\","
                + "\"Detail\":{\"ImgUrl\":\"http://127.0.0.1/p.png\",\"IdShowtime\":5,\"Type\":2}},\"ListDetailDto\":{\"Title\":\"x\"}}]}");
        List<ListScreenData> list = body.getTag();
        assertEquals("http://127.0.0.1/p.png", list.get(0).getListPanelDto().getDetail().getImgUrl());
        assertEquals("P9", list.get(0).getListPanelDto().getRegisterCode());
        assertEquals("x", list.get(0).getListDetailDto().getTitle());
    }
}
