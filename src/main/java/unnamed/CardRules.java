package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Card rules as a utility class, working on a deck of 52 cards.
 */
public final class CardRules
{
  // Suit count.
  public static byte suitCount;
  // Rank count.
  public static byte rankCount;
  // Deck cards.
  public static byte deck[];

  // Static initializer code.
  static
  {
    // Card values run 0 to 51 as rank*4+suit. The rules read rank as card>>2 and suit as card%4,
    // so cards 48 to 51 are the four cards of top rank 12.
    suitCount = 4;
    rankCount = 13;

    // The deck length and the constants 48 and 52 used below are fixed and do not follow these
    // counts. Here rankCount-1 only indexes a hand's last slot.
    deck = new byte[52];
  }

  // Card deck methods.

  // Fill the deck with all cards in order.
  public static void fillDeck()
  {
    // Fill the deck.
    for (byte card = 52; --card >= 0;) deck[card] = card;
  }

  // Shuffle current card deck.
  public static void shuffleDeck()
  {
    // Instantiate the random generator with current time as seed.
    Random r = new Random(System.currentTimeMillis());

    // Shuffle all cards in the deck.
    for (int i = 0, j, temp; i < 52; i++)
    {
      // Generate random position and exchange with current position.
      temp = deck[i];
      // Each position swaps with any of the 52 positions, itself included, so the deck still holds
      // exactly one copy of every card.
      deck[i] = deck[j = Math.abs(r.nextInt())%52];
      deck[j] = (byte)temp;
    }
  }

  // Computes players' score for the given previous trick.
  public static byte scoreTrick(Vector playTrick, Vector players, CardHand[] hands, GameSettings settings)
  {
    // No trick, no score.
    if (playTrick == null) return 0;

    // Get trick's size.
    int tableLength;

    // Check if the trick has at least two plays.
    if ((tableLength = playTrick.size()) < 2) return 0;

    // Track score.
    byte score = 0;

    // Get last play.
    byte[] table;
    // Only the last play decides whether anything scores. Earlier plays count only when it is a
    // pair run of 3, 4 or 5 or a quad.
    table = (byte[])playTrick.elementAt(tableLength-1);

    // Check what kind of play it was.
    if (CardRules.isPairRun3(table) || CardRules.isPairRun4(table) || CardRules.isPairRun5(table) || CardRules.isQuad(table))
    {
      // Last play was a pair run of 3, 4 or 5, or a quad.

      // Get earlier plays.
      byte[] toy;

      // Sum the score of the earlier plays.
      for (int i = tableLength-1, j; --i >= 0;)
      {
        // Get earlier play.
        toy = (byte[])playTrick.elementAt(i);
        // Get its player.
        j = ((Byte)players.elementAt(i)).byteValue();

        // Skip hands with a positive minCardIndex.
        if (hands[j].minCardIndex > 0) continue;

        // Which one is it?
        if (CardRules.isPairRun3(toy))
        {
          // Each earlier play adds one settings value chosen by its shape. A play matching none of
          // these shapes adds nothing.
          score += settings.volume;
        }
        else if (CardRules.isPairRun4(toy))
        {
          score += settings.delay;
        }
        else if (CardRules.isQuad(toy))
        {
          score += settings.difficulty;
        }
        else if (toy.length == 1 && (toy[0] == 51 || toy[0] == 50))
        {
          // A single 50 or 51 adds level, and a single 48 or 49 adds theme.
          score += settings.level;
        }
        else if (toy.length == 1 && (toy[0] == 49 || toy[0] == 48))
        {
          score += settings.theme;
        }
        else if (toy.length == 2)
        {
          // Sum the score of both cards.
          if (toy[0] == 49 || toy[0] == 48) score += settings.theme;
          else if (toy[0] >= 50) score += settings.level;

          // In a two-card play each card counts separately: 48 or 49 adds theme, 50 or 51 adds
          // level and any other card nothing, so 48 with 49 adds theme twice.
          if (toy[1] == 49 || toy[1] == 48) score += settings.theme;
          else if (toy[1] >= 50) score += settings.level;
        }
      }
    }

    // Deduct the score from the hand that played second to last.
    Byte b = (Byte)players.elementAt(tableLength-2);
    // The whole score is charged to the player of the second-to-last play, taken from both rank
    // and turn. players must hold a Byte index into hands at that position.
    hands[b.byteValue()].rank -= score;
    hands[b.byteValue()].turn -= score;

    return score;
  }

  // Checks scored points for all given hands.
  public static byte evaluateHands(CardHand[] hands, GameSettings settings)
  {
    // Stores returned score.
    byte hand, total = 0;

    // Score each hand.
    for (hand = 0; hand < hands.length; hand++)
    {
      // Reset flags.
      hands[hand].flagC = hands[hand].flagD = hands[hand].flagE = hands[hand].flagF = hands[hand].flagG = hands[hand].flagH = hands[hand].flagI = false;

      // Begin with initial score.
      byte score = 0;

      // Only hands with cards left are scored.
      if (hands[hand].cards[0] != 127)
      {
        // Empty slots hold 127 and a hand with cards has one in slot 0. A card in slot rankCount-1
        // (index 12) means all thirteen slots are filled.
        if (hands[hand].cards[CardRules.rankCount-1] != 127)
        {
          // Full hand.
          score += settings.speed;
          // Every bonus in this method is added to score and subtracted by the same amount from
          // both rank and turn of the hand.
          hands[hand].rank -= settings.speed;
          hands[hand].turn -= settings.speed;

          // Mark all cards.
          for (int i = 0; i < hands[hand].cards.length; i++) hands[hand].marked[i] = true;
        }
        else
        {
          // Unmark all cards.
          for (int i = 0; i < hands[hand].cards.length; i++) hands[hand].marked[i] = false;
        }

        // Check for cards 50 and 51.
        for (int i = hands[hand].cards.length, t = 0; --i >= 0;)
        {
          // A hand can hold at most the two cards 50 and 51, so the scan from the top slot down
          // stops after the second match.
          if (hands[hand].cards[i] == 50 || hands[hand].cards[i] == 51)
          {
            score += settings.level;
            hands[hand].rank -= settings.level;
            hands[hand].turn -= settings.level;

            // Set proper flag.
            if (hands[hand].cards[i] == 51) { hands[hand].flagC = true; hands[hand].marked[i] = true; }
            else { hands[hand].flagD = true; hands[hand].marked[i] = true; }

            // t records the first match, and the second match ends the scan.
            if (t != 0) break;
            else t = 1;
          }
        }

        // Check for cards 48 and 49.
        for (int i = hands[hand].cards.length, t = 0; --i >= 0;)
        {
          // Same scan for cards 48 and 49, adding theme for each one found.
          if (hands[hand].cards[i] == 48 || hands[hand].cards[i] == 49)
          {
            score += settings.theme;
            hands[hand].rank -= settings.theme;
            hands[hand].turn -= settings.theme;

            // Set proper flag.
            if (hands[hand].cards[i] == 49) { hands[hand].flagE = true; hands[hand].marked[i] = true; }
            else { hands[hand].flagF = true; hands[hand].marked[i] = true; }

            if (t != 0) break;
            else t = 1;
          }
        }

        // Check for four of a kind.
        for (int i = hands[hand].countCards(); --i > 2;)
        {
          // With cards ascending and distinct, a suit-3 card whose rank equals that of the card
          // three slots lower closes four of a kind. For example, 20,21,22,23 are all rank 5. The
          // loop stops at i=3 so i-3 stays in range, and top-rank quads count too.
          if (hands[hand].cards[i]%4 == 3 && hands[hand].cards[i]>>2 == hands[hand].cards[i-3]>>2)
          {
            // Each quad found adds difficulty, so two quads add it twice.
            score += settings.difficulty;
            hands[hand].rank -= settings.difficulty;
            hands[hand].turn -= settings.difficulty;

            // Set proper flag.
            hands[hand].flagI = true;
            hands[hand].marked[i] = true;
            hands[hand].marked[i-1] = true;
            hands[hand].marked[i-2] = true;
            hands[hand].marked[i-3] = true;
          }
        }

        // Both run checks search with no lower bound (-1).
        byte[] chain;

        // Check for four consecutive pairs.
        if ((chain = CardRules.findRunIndices(-1, hands[hand], 4)) != null)
        {
          score += settings.delay;
          hands[hand].rank -= settings.delay;
          hands[hand].turn -= settings.delay;

          // flagH set here is what suppresses the pair run of 3 check below.
          hands[hand].flagH = true;

          // Mark cards.
          for (int i = chain.length, j; --i >= 0;)
          {
            // chain holds slot indexes, not card values.
            j = chain[i];
            hands[hand].marked[j] = true;
          }
        }

        // Otherwise check for three consecutive pairs.
        if ((!hands[hand].flagH && (chain = CardRules.findRunIndices(-1, hands[hand], 3)) != null))
        {
          // Reached only when no pair run of 4 was found, so a hand never gets both delay and
          // volume.
          score += settings.volume;
          hands[hand].rank -= settings.volume;
          hands[hand].turn -= settings.volume;

          hands[hand].flagG = true;

          // Mark cards.
          for (int i = chain.length, j; --i >= 0;)
          {
            j = chain[i];
            hands[hand].marked[j] = true;
          }
        }

        // Update total score.
        total += score;
      }
    }
    // Exports the score result.
    return total;
  }

  // Checks if the given cards form a legal play.
  public static boolean isLegalPlay(byte[] weapon, byte prevWeapon)
  {
    // Check play acceptability.
    if (SearchRules.allowShortcut && weapon.length > 0 && prevWeapon != weapon[0]) return false;

    // Depending on the number of cards.
    if (weapon.length == 1) return true;

    else if (weapon.length == 2) return isPair(weapon);

    else if (weapon.length == 3)
    {
      // Three cards must be a straight run or a triple.
      if (!isStraightRun(weapon) && !isTriple(weapon)) return false;
      else return true;
    }
    else if (weapon.length == 4)
    {
      if (!isStraightRun(weapon) && !isQuad(weapon)) return false;
      else return true;
    }
    else if (weapon.length == 5) return isStraightRun(weapon);

    else if (weapon.length == 6)
    {
      if (!isStraightRun(weapon) && !isPairRun3(weapon)) return false;
      else return true;
    }
    else if (weapon.length == 7) return isStraightRun(weapon);

    else if (weapon.length == 8)
    {
      if (!isStraightRun(weapon) && !isPairRun4(weapon)) return false;
      else return true;
    }
    else if (weapon.length == 9) return isStraightRun(weapon);

    else if (weapon.length == 10)
    {
      if (!isStraightRun(weapon) && !isPairRun5(weapon)) return false;
      else return true;
    }
    else if (weapon.length == 11) return isStraightRun(weapon);

    else if (weapon.length == 12) return isStraightRun(weapon);

    else if (weapon.length == 13) return isStraightRun(weapon);

    // Reached for more than thirteen cards, and for an empty play when allowShortcut is off.
    return false;
  }

  // Checks if the given card collection forms a special hand.
  public static boolean isSpecialStraight(byte[] cards)
  {
    // The last four cards are cards 48 to 51.
    if (cards[cards.length-1] == 51 && cards[cards.length-2] == 50 && cards[cards.length-3] == 49 && cards[cards.length-4] == 48) return true;

    // Track sequence history.
    int adjust = 0;
    // adjust marks whether the one allowed unpaired card has been skipped. recordCount counts
    // adjacent same-rank pairs.
    byte recordCount = 0;

    // Count pairs.
    for (int i = 0; i < cards.length; )
    {
      // Check out of bounds case.
      if (i+1 > cards.length-1) break;

      // Check if it's same rank cards.
      if (cards[i]>>2 == cards[i+1]>>2)
      {
        // A pair consumes both slots, so a third card of that rank starts the next comparison.
        i += 2;

        recordCount++;

        continue;
      }

      // Allow a single unpaired card.
      if (adjust != 0) break;

      // A second unpaired card ends the count. For example, ranks 0,0,1,2,2 give two pairs,
      // skipping the single 1.
      adjust = 1;

      i++;
    }

    // Check for six pairs.
    if (recordCount == 6) return true;

    // Check pair sequence.
    if (SearchRules.findPairSequence(-1, cards, 5) != null) return true;

    // Check for twelve groups.
    return isTwelveGroups(cards);
  }

  // Checks if the given cards cover twelve consecutive ranks from the lowest.
  private static boolean isTwelveGroups(byte[] cards)
  {
    byte group = 0;

    // With cards ascending, group advances once per rank met in order from 0. It reaches 12 only
    // if ranks 0 to 11 all appear, since a missing rank stops any further advance.
    for (int i = 0; i < cards.length; i++) if (cards[i]>>2 == group) group++;

    if (group == 12) return true;

    return false;
  }

  // Checks if the given cards are a run.
  public static boolean isStraightRun(byte[] cards)
  {
    // Check the run is valid.
    if (cards.length < 3 || cards[cards.length-1] >= 48) return false;

    // Get the rank of the last card.
    byte rank = (byte)(cards[cards.length-1]>>2);

    // Validate run.
    for (int i = cards.length-1; --i >= 0;) if (cards[i]>>2 != rank-cards.length+i+1) return false;

    // Reached when each card's rank is one below the next. For ranks 3,4,5 at i=1 the expected
    // rank is 5-3+1+1=4. The last card must be under 48 and at least three cards are needed, so
    // top-rank cards never join a run.
    return true;
  }

  // Checks if the given cards are a pair run of any size.
  public static boolean isAnyPairRun(byte[] cards)
  {
    // Check which type it is.
    if (!isPairRun3(cards) && !isPairRun4(cards) && !isPairRun5(cards)) return false;

    // True only for runs of 3, 4 or 5 pairs.
    return true;
  }

  // Checks if the given cards are a pair.
  private static boolean isPair(byte[] cards)
  {
    // Check both cards are of the same rank.
    if (cards[0]>>2 == cards[1]>>2) return true;

    // Only the first two cards are compared.
    return false;
  }

  // Checks if the given cards are a triple.
  private static boolean isTriple(byte[] cards)
  {
    // Check it is really a triple.
    if (cards.length != 3) return false;

    // Check all cards are of the same rank.
    if (cards[0]>>2 == cards[2]>>2 && cards[1]>>2 == cards[2]>>2) return true;

    // All three cards must share the rank of the last card.
    return false;
  }

  // Checks if the given cards are a quad.
  public static boolean isQuad(byte[] cards)
  {
    // Check it is really a quad.
    if (cards.length != 4) return false;

    // Check first and last cards are of the same rank, starting from the first suit.
    if (cards[0]>>2 == cards[3]>>2 && cards[0]%4 == 0) return true;

    // In four ascending distinct cards, a suit-0 first card with a last card of the same rank
    // covers all four suits.
    return false;
  }

  // Checks if the given cards are a pair run of size 3.
  private static boolean isPairRun3(byte[] cards)
  {
    // Check it is valid.
    if (cards.length != 6) return false;

    // Get rank.
    byte rank;

    // Check all card samples.
    if ((rank = (byte)(cards[0]>>2)) == cards[1]>>2 && rank == (cards[2]>>2)-1 && rank == (cards[3]>>2)-1 && rank == (cards[4]>>2)-2 && rank == (cards[5]>>2)-2) return true;

    // Ranks must read r,r,r+1,r+1,r+2,r+2, for example 4,4,5,5,6,6. Top-rank pairs are not
    // excluded here.
    return false;
  }

  // Checks if the given cards are a pair run of size 4.
  private static boolean isPairRun4(byte[] cards)
  {
    // Check it is valid.
    if (cards.length != 8) return false;

    // Get rank.
    byte rank;

    // Check all card samples.
    if ((rank = (byte)(cards[0]>>2)) == cards[1]>>2 && rank == (cards[2]>>2)-1 && rank == (cards[3]>>2)-1 && rank == (cards[4]>>2)-2 && rank == (cards[5]>>2)-2 && rank == (cards[6]>>2)-3 && rank == (cards[7]>>2)-3) return true;

    // Same pattern with four consecutive pairs.
    return false;
  }

  // Checks if the given cards are a pair run of size 5.
  private static boolean isPairRun5(byte[] cards)
  {
    // Check it is valid.
    if (cards.length != 10) return false;

    // Get rank.
    byte rank;

    // Check all card samples.
    if ((rank = (byte)(cards[0]>>2)) == cards[1]>>2 && rank == (cards[2]>>2)-1 && rank == (cards[3]>>2)-1 && rank == (cards[4]>>2)-2 && rank == (cards[5]>>2)-2 && rank == (cards[6]>>2)-3 && rank == (cards[7]>>2)-3 && rank == (cards[8]>>2)-4 && rank == (cards[9]>>2)-4) return true;

    // Same pattern with five consecutive pairs.
    return false;
  }

  // Checks if the current play beats the previous one.
  public static boolean canBeat(byte[] previous, byte[] current, Settings settigs)
  {
    // Opening is allowed always.
    if (previous == null) return true;

    // An empty play beats nothing.
    if (current.length == 0) return false;

    // Plays of different size.
    if (previous.length != current.length)
    {
      // A play of another size wins only as a bomb. A top-rank single falls to a pair run of 3, a
      // quad or a pair run of 4.
      if (previous.length == 1)
      {
        // A single top rank card.
        if (previous[0]>>2 == 12 && (isPairRun3(current) || isQuad(current) || isPairRun4(current))) return true;
      }
      else if (previous.length == 2)
      {
        // With settigs.enabled a quad may also beat a top-rank pair. Otherwise only a pair run of
        // 4 does.
        if (settigs.enabled)
        {
          // Check both are top rank and current is a quad or pair run 4.
          if (previous[0]>>2 == 12 && previous[1]>>2 == 12 && (isQuad(current) || isPairRun4(current))) return true;
        }
        else
        {
          // Check both are top rank and current is a pair run 4.
          if (previous[0]>>2 == 12 && previous[1]>>2 == 12 && isPairRun4(current)) return true;
        }
      }
      else if (previous.length == 4)
      {
        // Check both are quad and pair run 4.
        if (isQuad(previous) && isPairRun4(current)) return true;
      }
      else if (previous.length == 6)
      {
        // Check both are pair run 3 and pair run 4 or quad.
        if (isPairRun3(previous) && (isPairRun4(current) || isQuad(current))) return true;
      }
    }
    else
    {
      // The previous play must not end higher than the current one.
      if (previous[previous.length-1] > current[current.length-1]) return false;

      // Two are both straight runs or both not straight runs.
      else if (CardRules.isStraightRun(previous) == CardRules.isStraightRun(current)) return true;
    }

    // Same size wins unless previous ends on a higher card, and then only when both or neither are
    // straight runs. A different size with no bomb match also ends here.
    return false;
  }

  // Selects cards from current players' hand.
  public static boolean selectCards(byte[] dwarf, CardHand hand, Settings settings)
  {
    // count limits every scan below to filled slots.
    byte count = hand.countCards();

    // Card to beat: the last selected card, or the last card of the previous play.
    byte rank = -1;
    // The current selection is read before it is cleared below, so repeated calls step to the next
    // higher choice instead of repeating one.
    byte[] cards = hand.getSelectedCards();

    // Check to know what rank to use.
    if (dwarf == null)
    {
      // When opening, start above the last selected card. With nothing selected, rank stays -1 so
      // any card qualifies.
      if (cards.length > 0) rank = cards[cards.length-1];
    }
    else if (cards.length == dwarf.length)
    {
      // A selection of the previous play's size continues from its last card. Otherwise the search
      // starts above the previous play's last card.
      if (cards.length > 0) rank = cards[cards.length-1];
      else rank = dwarf[dwarf.length-1];
    }
    else rank = dwarf[dwarf.length-1];

    // Deselect current search.
    for (int i = count; --i >= 0;) hand.selected[i] = false;

    // Depending on dwarf size.
    if (dwarf == null)
    {
      // Check opening possibilities.
      if (count == 0) return false;

      // Otherwise use first possible card.
      for (int i = 0; i < count; i++)
      {
        // Picks the lowest card above rank. With none, it wraps round to the first card.
        if (hand.cards[i] > rank)
        {
          hand.selected[i] = true;
          return true;
        }
      }
      // Otherwise select the first card.
      hand.selected[0] = true;
      return true;
    }
    else if (dwarf.length == 1)
    {
      // Check if current is higher than dwarf.
      for (int i = 0; i < count; i++)
      {
        // Lowest single above the starting rank.
        if (hand.cards[i] > rank)
        {
          hand.selected[i] = true;
          return true;
        }
      }
      // If dwarf is of top rank, look for a pair run or a quad.
      if (dwarf[0] == 48 || dwarf[0] == 49 || dwarf[0] == 50 || dwarf[0] == 51)
      {
        // Against a top-rank single, the order tried is pair run of 3, then quad, then pair run of
        // 4, matching canBeat.
        byte[] circle = CardRules.findRunIndices(-1, hand, 3);
        if (circle == null)
        {
          // Try a quad.
          if (selectFourInSequence(-1, hand)) return true;

          // Try a pair run of 4.
          circle = CardRules.findRunIndices(-1, hand, 4);
        }

        if (circle != null)
        {
          for (int i = 0; i < circle.length; i++) hand.selected[circle[i]] = true;

          return true;
        }
      }
      // Check for playability.
      if (rank > dwarf[dwarf.length-1])
      {
        // Get last card rank.
        byte recentrank = dwarf[dwarf.length-1];

        // Search card with that rank.
        for (int i = 0; i < count; i++)
        {
          // Once the selection has passed every single above it, start again just over the
          // previous play's card.
          if (hand.cards[i] > recentrank)
          {
            hand.selected[i] = true;
            return true;
          }
        }
      }
    }
    else if (dwarf.length == 2)
    {
      // Check for another same rank.
      if (selectSameRank(rank, hand)) return true;

      // Check if dwarf is of top rank.
      if (dwarf[0] >= 48)
      {
        // Check for a quad.
        if (settings.enabled)
        {
          // A quad answers a top-rank pair only when settings.enabled, as in canBeat.
          if (selectFourInSequence(-1, hand)) return true;
        }

        // Try a pair run of 4.
        byte[] circle = CardRules.findRunIndices(-1, hand, 4);
        if (circle != null)
        {
          for (int i = 0; i < circle.length; i++) hand.selected[circle[i]] = true;

          return true;
        }
      }
      // Lower the rank to the previous play's last card if needed.
      if (rank > dwarf[dwarf.length-1]) rank = dwarf[dwarf.length-1];

      // Check for a pair over that rank.
      return selectSameRank(rank, hand);
    }
    else if (dwarf.length == 3)
    {
      // Search for equivalent value triple.
      if (isTriple(dwarf))
      {
        // Check next possible play.
        if (selectPairPartners(rank, hand)) return true;

        // Check for the next playable triple over the dwarf.
        if (rank > dwarf[dwarf.length-1])
        {
          // Get last card rank.
          byte recentrank = dwarf[dwarf.length-1];

          // Search card with that rank.
          return selectPairPartners(recentrank, hand);
        }
      }
      else
      {
        // Check for a higher run.
        if (selectRun(rank, hand, dwarf.length)) return true;

        // Check for the next playable run over the dwarf.
        if (rank > dwarf[dwarf.length-1])
        {
          // Get last card rank.
          byte recentrank = dwarf[dwarf.length-1];

          // Search dwarf with that rank.
          return selectRun(recentrank, hand, dwarf.length);
        }
      }
    }
    else if (dwarf.length == 4)
    {
      // Check if dwarf is a quad.
      if (isQuad(dwarf))
      {
        // Check for a higher quad.
        if (selectFourInSequence(rank, hand)) return true;

        // Check for a pair run of 4.
        byte[] circle = CardRules.findRunIndices(-1, hand, 4);

        // After a higher quad, a pair run of 4 is the only other answer to a quad.
        if (circle != null)
        {
          for (int i = 0; i < circle.length; i++) hand.selected[circle[i]] = true;

          return true;
        }

        // Check for the next playable quad over the dwarf.
        if (rank > dwarf[dwarf.length-1])
        {
          // Get last card rank.
          byte recentrank = dwarf[dwarf.length-1];

          // Search dwarf with that rank.
          return selectFourInSequence(recentrank, hand);
        }
      }
      else
      {
        // Check for a higher run.
        if (selectRun(rank, hand, dwarf.length)) return true;

        // Check for the next playable run over the dwarf.
        if (rank > dwarf[dwarf.length-1])
        {
          // Get last card rank.
          byte recentrank = dwarf[dwarf.length-1];

          // Search dwarf with that rank.
          return selectRun(recentrank, hand, dwarf.length);
        }
      }
    }
    else if (dwarf.length == 5 || dwarf.length == 7 || dwarf.length == 9 || dwarf.length == 11)
    {
      // Search for a higher run.
      if (selectRun(rank, hand, dwarf.length)) return true;

      // Check for the next playable run over the dwarf.
      if (rank > dwarf[dwarf.length-1])
      {
        // Get last card rank.
        byte recentrank = dwarf[dwarf.length-1];

        // Search dwarf with that rank.
        return selectRun(recentrank, hand, dwarf.length);
      }
    }
    else if (dwarf.length == 6)
    {
      // Check if dwarf is a pair run of 3.
      if (isPairRun3(dwarf))
      {
        // Check for a higher pair run of 3.
        byte[] circle = CardRules.findRunIndices(rank, hand, 3);
        // A higher pair run of 3, judged by its top card, is tried before the bombs.
        if (circle != null)
        {
          for (int i = 0; i < circle.length; i++) hand.selected[circle[i]] = true;

          return true;
        }

        // Check for a quad.
        if (selectFourInSequence(-1, hand)) return true;

        // Check for a pair run of 4.
        circle = CardRules.findRunIndices(-1, hand, 4);

        if (circle != null)
        {
          for (int i = 0; i < circle.length; i++) hand.selected[circle[i]] = true;

          return true;
        }

        // Check for the next playable pair run of 3 over the dwarf.
        if (rank > dwarf[dwarf.length-1] && (circle = CardRules.findRunIndices(dwarf[dwarf.length-1], hand, 3)) != null)
        {
          for (int i = 0; i < circle.length; i++) hand.selected[circle[i]] = true;

          return true;
        }
      }
      else
      {
        // Check for a higher run.
        if (selectRun(rank, hand, dwarf.length)) return true;

        // Check for the next playable run over the dwarf.
        if (rank > dwarf[dwarf.length-1])
        {
          // Get last card rank.
          byte recentrank = dwarf[dwarf.length-1];

          // Search dwarf with that rank.
          return selectRun(recentrank, hand, dwarf.length);
        }
      }
    }
    else if (dwarf.length == 8)
    {
      // Check if dwarf is a pair run of 4.
      if (isPairRun4(dwarf))
      {
        // Search a higher pair run of 4.
        byte[] circle = CardRules.findRunIndices(dwarf[dwarf.length-1], hand, 4);

        if (circle != null)
        {
          for (int i = 0; i < circle.length; i++) hand.selected[circle[i]] = true;

          return true;
        }
      }
      else
      {
        // Check for a higher run.
        if (selectRun(rank, hand, dwarf.length)) return true;

        // Check for the next playable run over the dwarf.
        if (rank > dwarf[dwarf.length-1])
        {
          // Get last card rank.
          byte recentrank = dwarf[dwarf.length-1];

          // Search dwarf with that rank.
          return selectRun(recentrank, hand, dwarf.length);
        }
      }
    }
    else if (dwarf.length == 10)
    {
      // Search for a higher run.
      if (selectRun(rank, hand, dwarf.length)) return true;

      // Check for the next playable run over the dwarf.
      if (rank > dwarf[dwarf.length-1])
      {
        // Get last card rank.
        byte recentrank = dwarf[dwarf.length-1];

        // Search dwarf with that rank.
        return selectRun(recentrank, hand, dwarf.length);
      }
    }
    // Also returned for a 12- or 13-card previous play and whenever nothing fits.
    return false;
  }

  // Selects the lowest possible straight run over the given rank.
  private static boolean selectRun(byte rank, CardHand hand, int stepSize)
  {
    // Get card hand size.
    byte count = hand.countCards();

    // Check each initial run position.
    byte step;

    // Check all possible run ending positions.
    for (byte i = 0, j; i < count; i++)
    {
      // Get next run's step.
      step = 0;

      // Check card rank allowance for the run.
      if (hand.cards[i] > rank && hand.cards[i]>>2 != 12 && i >= stepSize-1)
      {
        // Indices of the run's cards.
        byte[] stepCards = new byte[stepSize];

        // Check run steps backwards.
        for (j = i; j >= 0; j--)
        {
          // Count it only if rank step matches.
          if ((hand.cards[j]>>2) + step == hand.cards[i]>>2) stepCards[step++] = j;

          // If run is complete, select it.
          if (step == stepSize)
          {
            // Fill selection flags.
            for (j = 0; j < stepCards.length; j++) hand.selected[stepCards[j]] = true;

            // stepCards fills from the highest card down, one card per rank, skipping extra cards
            // of a rank already taken. For example, ranks 2,3,3,4 in slots 0 to 3 with size 3
            // select slots 3, 2 and 0. The first run found ends on the lowest qualifying card.
            return true;
          }
        }
      }
    }
    return false;
  }

  // Selects the lowest possible card with the same rank over the given one.
  private static boolean selectSameRank(byte rank, CardHand hand)
  {
    // Get card hand size.
    byte count = hand.countCards();

    for (byte i = 0, j; i < count; i++)
    {
      // Match current rank.
      if (hand.cards[i] > rank)
      {
        // Search matching card index.
        for (j = 0; j < count; j++)
        {
          // Check rank matches and not the same card.
          if (hand.cards[i]>>2 == hand.cards[j]>>2 && i != j)
          {
            // Get selection flags.
            boolean[] b = hand.selected;

            // Select both cards.
            b[j] = b[i] = true;

            // Pairs the lowest card above rank with any other card of its rank, lower or higher.
            return true;
          }
        }
      }
    }
    return false;
  }

  // Select a triple over the given card.
  private static boolean selectPairPartners(byte rank, CardHand hand)
  {
    // Get card hand size.
    byte count = hand.countCards();

    // Try to match given rank.
    for (byte i = 0, j, k, q; i < count; i++)
    {
      // Match current rank.
      if (hand.cards[i] > rank)
      {
        // q counts partners found below slot i, so the triple's highest card is always cards[i].
        q = 0;

        // Indices of the partner cards.
        byte[] b = new byte[2];

        // Search two matching card indices.
        for (j = i; --j >= 0;)
        {
          // Check rank matches and not the same card.
          if (hand.cards[i]>>2 == hand.cards[j]>>2 && i != j)
          {
            // Remember this card.
            b[q++] = j;

            // Check if both triple partners were found.
            if (q == 2)
            {
              // Select the triple.
              for (k = 0; k < b.length; k++) hand.selected[b[k]] = true;

              hand.selected[i] = true;

              return true;
            }
          }
        }
      }
    }
    return false;
  }

  // Select four cards of the same rank over the given card if there's one in the hand.
  private static boolean selectFourInSequence(int rank, CardHand hand)
  {
    // Get card hand size.
    byte count = hand.countCards();

    // Try to match given rank.
    for (byte i = 0; i < count; i++)
    {
      // Match current rank. Also ignore top rank cards.
      if (hand.cards[i] > rank && hand.cards[i] < 48)
      {
        // Check if it starts a four in sequence.
        if (hand.cards[i] % 4 == 0)
        {
          // Check there are sufficient cards left.
          if (i+3 >= hand.cards.length) return false;

          // Check the fourth card has the same rank.
          if (hand.cards[i+3]-hand.cards[i] == 3)
          {
            // With ascending distinct cards, suit 0 at slot i and a value three higher at i+3
            // means slots i to i+3 hold one whole rank.
            hand.selected[i] = true;
            hand.selected[i+1] = true;
            hand.selected[i+2] = true;
            hand.selected[i+3] = true;

            return true;
          }
        }
      }
    }
    return false;
  }

  // Finds the card indices of a run of the given number of pairs, ending over the given card.
  private static byte[] findRunIndices(int rank, CardHand hand, int tripleCount)
  {
    // Get card hand size.
    byte count = hand.countCards();

    // Found indices and cards found for the current rank.
    byte tripleSize, rankSize;

    // Start from the first position that can end such a run.
    for (byte i = (byte)((tripleCount<<1)-1), j; i < count; i++)
    {
      // Ignore top rank cards and match rank.
      if (hand.cards[i] > rank && hand.cards[i] < 48)
      {
        // i starts at slot 2*tripleCount-1, the lowest slot that leaves enough slots below for the
        // run.
        tripleSize = 0;

        // Indices of the cards forming the run.
        byte[] root = new byte[tripleCount<<1];

        // Look for a pair of each rank going down from the current card.
        for (j = 0; j < tripleCount; j++)
        {
          rankSize = 0;

          // Scans down from slot i for two cards of rank r-j, where r is the rank of cards[i].
          // With tripleCount 3 and rank 6 it seeks pairs of ranks 6, 5 and 4.
          for (int k = i; k >= 0; k--)
          {
            // Check proper rank.
            if (hand.cards[k]>>2 == (hand.cards[i]>>2)-j)
            {
              // Found one.
              rankSize++;
              // root fills highest rank first, so the indexes come in descending rank order.
              root[tripleSize++] = (byte)k;

              // If just found last one.
              if (rankSize == 2) break;
            }
          }
          // Stop if no pair of this rank was found.
          if (rankSize != 2) break;
        }
        // Check if the run is complete.
        if (tripleSize == tripleCount<<1) return root;
      }
    }
    // Null when no run of that many pairs ends on a card above rank and below 48.
    return null;
  }
}
