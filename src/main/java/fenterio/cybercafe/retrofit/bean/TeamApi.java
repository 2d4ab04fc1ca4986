/*
 * Declares Retrofit endpoints for teams: a GET that checks a team name against party and game ids,
 * and a body-less POST.
 */
package fenterio.cybercafe.retrofit.bean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TeamApi {

    //判断队名重复
    @GET("match/checkTeamName")
    Call<Object> checkName(@Query("partyId") String partyId, @Query("name") String name,
                           @Query("gameId") String gameId);

    //创建队伍
    @POST("match/createTeam")
    Call<Object> createTeam();

}
