/*
 * Client interface for binding a card. The callback receives the bind result, and the other
 * arguments go to CmasCardService.bindCard through CmaServiceHandler.
 */
package mobi.zendetro.cma.api;

import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.TargetCmasApi;
import mobi.zendetro.medical.convenience.cmas.api.CmasCardService;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasCardType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasBindCardResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;

@TargetCmasApi(CmasCardService.class)
public interface CmaCardService {

	public void bindCard(CmaResult<CmasControlResult<CmasBindCardResult>> result, String idCardNo, CmasCardType cardType, String cardNo);

}
