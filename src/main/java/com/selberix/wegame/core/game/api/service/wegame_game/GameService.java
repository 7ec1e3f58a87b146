/*
 * Declares the game package, history and often-played endpoints as an annotated interface.
 * NGService's retrofit instance turns it into the proxy that GameServiceImpl calls, and each
 * method maps one request type to one response type through a POST.
 */
package com.selberix.wegame.core.game.api.service.wegame_game;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.core.game.api.model.wegame_game.game.GetGamePackageRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.game.GetGamePackageResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListGamePackageRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListGamePackageResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListHistoryRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListHistoryResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListOftenPlayGameRequest;
import com.selberix.wegame.core.game.api.model.wegame_game.game.ListOftenPlayGameResponse;

public interface GameService {

  /**
   * BusinessType tags the call with wegame-game, and Body sends the whole request object as the
   * POST payload. The ver query is part of each path string, so every endpoint carries its own
   * version and changing it means editing each annotation separately.
   */
  @BusinessType("wegame-game")
  @POST("/api/wegame-game.game.getGamePackage?ver=1.0.1")
  Call<GetGamePackageResponse> getGamePackage(@Body GetGamePackageRequest request);

  /**
   * Same business tag, version and body handling as getGamePackage; only the operation in the path
   * differs.
   */
  @BusinessType("wegame-game")
  @POST("/api/wegame-game.game.listGamePackage?ver=1.0.1")
  Call<ListGamePackageResponse> listGamePackage(@Body ListGamePackageRequest request);

  /**
   * Same business tag, version and body handling as the other endpoints.
   */
  @BusinessType("wegame-game")
  @POST("/api/wegame-game.game.listHistory?ver=1.0.1")
  Call<ListHistoryResponse> listHistory(@Body ListHistoryRequest request);

  /**
   * Same business tag, version and body handling as the other endpoints.
   */
  @BusinessType("wegame-game")
  @POST("/api/wegame-game.game.listOftenPlayGame?ver=1.0.1")
  Call<ListOftenPlayGameResponse> listOftenPlayGame(@Body ListOftenPlayGameRequest request);

}
